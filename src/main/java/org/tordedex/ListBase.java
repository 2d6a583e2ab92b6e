package org.tordedex;

/**
 * The name most list fragments extend; it is JsonListFragment under another name.
 */
public abstract class ListBase extends JsonListFragment {
}

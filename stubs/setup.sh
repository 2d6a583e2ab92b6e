#!/usr/bin/env bash
# Installs what the build needs outside Maven, when missing: Debian's aapt and the framework
# resources it links against.
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi

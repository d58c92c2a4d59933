#!/usr/bin/env bash
# Starts the backend stand-in, then the app under Robolectric from its manifest; prints the home screen, writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/test.sh -q -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
sed -n '/^заглушка бэкенда:/,$p' target/surefire-reports/com.selrivik.AppStart-output.txt | grep -v 'okhttp3.internal.platform.Platform log\|^INFO:'

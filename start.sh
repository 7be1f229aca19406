#!/usr/bin/env bash
# Starts the app under Robolectric against the backend replacement: bash start.sh [SCREEN]
# SCREEN is an activity's class name (default MainActivity). Prints the screen's text and saves
# target/screen-SCREEN.png.
cd "$(dirname "$0")" && mvn -q -B test -Dtest=Start -Dscreen="${1:-MainActivity}"

#!/usr/bin/env bash
# Builds the game, starts its Parse server (server/run.sh) and runs the tests; with "play", runs
# the launcher instead: the game started from gameActivity, a few seconds, then what it shows.
set -u
cd "$(dirname "$0")"
bash server/run.sh start || exit 1
if [ "${1:-}" = play ]; then
	mvn -B test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
else
	mvn -B test
fi
rc=$?
bash server/run.sh stop
exit $rc

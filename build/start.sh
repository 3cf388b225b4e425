#!/bin/bash
# Starts the stubs/ API server on a free port, then launches the app in Robolectric as Android
# does (SplashActivity from a MAIN/LAUNCHER intent, then the activity it forwards to), with the
# app's endpoint settings pointed at the server, and prints the texts of the screen it lands on.
set -e
cd "$(dirname "$0")/.."
mkdir -p target && rm -f target/server.out
mvn -B -q dependency:build-classpath -Dmdep.includeArtifactIds=gson -Dmdep.outputFile=target/gson.classpath
java -cp "$(cat target/gson.classpath)" stubs/server/ApiServer.java 0 > target/server.out 2> target/server.log &
SERVER=$!
trap 'kill $SERVER' EXIT
until [ -s target/server.out ] && [ "$(wc -l < target/server.out)" -ge 2 ]; do sleep 0.2; done
mvn -B -q test -Dtest=StartTest -Dsurefire.failIfNoSpecifiedTests=false $(sed 's/^/-D/' target/server.out)
echo "Requests the app made to the stand-in server:"
cat target/server.log

#!/usr/bin/env bash
# Starts the app under Robolectric, its host, from the launcher activity of the manifest, and
# reads commands from the console (see host/AppHost.java). The stand-in server should run first.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/host-classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/host-classpath.txt)" host.AppHost

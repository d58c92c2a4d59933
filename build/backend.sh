#!/usr/bin/env bash
# Runs the backend stand-in (stubs/backend) by itself on 127.0.0.1; needs a build (bash build/test.sh) first.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >/dev/null
exec java -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" stubs.backend.BackendKt "$@"

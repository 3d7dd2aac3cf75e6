#!/usr/bin/env bash
# Builds the platform and runs its tests against the local MariaDB and Redis.
set -eu
cd "$(dirname "$0")/.."
bash bin/services.sh
mvn -B -q test

#!/usr/bin/env bash
# Builds the platform and runs its tests against the local MariaDB and Redis and the WeChat Pay stand-in.
set -eu
cd "$(dirname "$0")/.."
bash bin/services.sh
bash bin/setup-wechat.sh
mvn -B -q test

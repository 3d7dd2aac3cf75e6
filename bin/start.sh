#!/usr/bin/env bash
# Starts the platform on port 8080 under /clbs, after the local MariaDB and Redis.
set -eu
cd "$(dirname "$0")/.."
bash bin/services.sh
exec mvn -B -q spring-boot:run

#!/usr/bin/env bash
# Starts the platform on port 8080 under /clbs, after the local MariaDB and Redis and the WeChat Pay stand-in.
set -eu
cd "$(dirname "$0")/.."
bash bin/services.sh
bash bin/setup-wechat.sh
w="$HOME/clbs-data/wechat"
export PATH="$PWD/stubs/bin:$PATH"  # docker of the face SDK stand-in
exec mvn -B -q spring-boot:run -Dspring-boot.run.jvmArguments="-Djdk.net.hosts.file=$w/hosts \
-Djavax.net.ssl.trustStore=$w/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit"

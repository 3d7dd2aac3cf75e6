#!/usr/bin/env bash
# WeChat Pay stand-in: makes (once) the merchant key, the stand-in's platform key and certificate for
# api.mch.weixin.qq.com, the trust store and the hosts file in ~/clbs-data/wechat, then starts
# stubs/WechatPayStub.java on 127.0.0.1:443 unless something listens there already.
set -eu
cd "$(dirname "$0")/.."
dir="$HOME/clbs-data/wechat"
mkdir -p "$dir"
[ -f "$dir/merchant_key.pem" ] || openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:2048 \
    -out "$dir/merchant_key.pem" 2>/dev/null
if [ ! -f "$dir/platform_cert.pem" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=api.mch.weixin.qq.com" \
        -addext "subjectAltName=DNS:api.mch.weixin.qq.com" \
        -keyout "$dir/platform_key.pem" -out "$dir/platform_cert.pem" 2>/dev/null
    rm -f "$dir/truststore.p12"
fi
[ -f "$dir/truststore.p12" ] || keytool -importcert -noprompt -alias wechatpay -file "$dir/platform_cert.pem" \
    -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
printf '127.0.0.1 api.mch.weixin.qq.com\n127.0.0.1 localhost %s\n' "$(cat /proc/sys/kernel/hostname)" > "$dir/hosts"

if ! (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    key=$(sed -n 's/^pay.wechat.api-v3-key=//p' src/main/resources/application.properties)
    nohup java stubs/WechatPayStub.java "$dir" "$key" 443 > "$dir/stub.log" 2>&1 &
    for _ in $(seq 1 50); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
fi

#!/bin/sh
# Server replacement written for this project (a stand-in for the app's real REST server, which
# can't be had): makes its TLS material. A self-signed RSA 2048 key and certificate for
# services.example in server.p12 (alias server), the certificate as PEM in cert.pem, a truststore
# holding only that certificate (truststore.p12, for -Djavax.net.ssl.trustStore), the hosts file
# for -Djdk.net.hosts.file, and a copy of cert.pem as the app's res/raw/cert (read by WSRefresh).
# Passwords: changeit. Run from anywhere: sh stubs/server/tls/make-tls.sh
set -e
cd "$(dirname "$0")"
rm -f server.p12 truststore.p12 cert.pem
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -dname "CN=services.example" \
    -ext san=dns:services.example -validity 36500 \
    -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias server -keystore server.p12 -storetype PKCS12 -storepass changeit -file cert.pem
keytool -importcert -noprompt -alias server -file cert.pem \
    -keystore truststore.p12 -storetype PKCS12 -storepass changeit
echo "127.0.0.1 services.example" > hosts
mkdir -p ../../../src/main/res/raw
cp cert.pem ../../../src/main/res/raw/cert

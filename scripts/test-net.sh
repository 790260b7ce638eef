#!/usr/bin/env bash
# Test-only network setup for the JVM that runs the tests (used via surefire argLine):
#   hosts        : jdk.net.hosts.file -> the app's three hosts resolve to 127.0.0.1 (only inside that JVM)
#   server.p12   : key + self-signed cert (SAN: the three names) for the fax service stand-in
#   truststore.p12 : that cert, for javax.net.ssl.trustStore
set -euo pipefail
dir=$1 keytool=${2:-keytool}
mkdir -p "$dir"
printf '127.0.0.1 api.example service.example company.example localhost\n' > "$dir/hosts"
if [ ! -f "$dir/truststore.p12" ]; then
  rm -f "$dir/server.p12" "$dir/server.crt"
  "$keytool" -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.example -ext SAN=dns:api.example,dns:service.example,dns:company.example,ip:127.0.0.1 \
    -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  "$keytool" -exportcert -rfc -alias api -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
  "$keytool" -importcert -noprompt -alias api -file "$dir/server.crt" \
    -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit
fi

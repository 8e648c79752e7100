#!/bin/bash
# Build step (generate-test-resources): points the hosts that the app names at this machine for the
# test and start JVMs (a hosts file), makes the backend stand-in's self-signed certificate and a
# trust store holding it, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target/test-host
mkdir -p "$T" target/test-classes/com/android/tools
hosts=(api.carshare.example h5.carshare.example mall.carshare.example scsapi.carshare.example
  callcenter.carshare.example www.carshare.example api.rental.example api.carrental.example
  api.upload.example api.app.example www.rental.example api-cn.faceplusplus.com
  img.carshare.example dl.carshare.example)
: > "$T/hosts"
# the loopback address the stand-in listens on (-Dstandin.address, 127.0.0.1 unless set)
addr=${1:-127.0.0.1}
for h in "${hosts[@]}"; do echo "$addr $h" >> "$T/hosts"; done
if [[ ! -f $T/truststore.jks ]] || ! grep -q "${hosts[-1]}" "$T/san" 2>/dev/null; then
  rm -f "$T"/*.jks "$T/standin.cer"
  san=$(printf 'dns:%s,' "${hosts[@]}"); san=${san%,}; echo "$san" > "$T/san"
  keytool -genkeypair -keystore "$T/standin.jks" -storepass changeit -keypass changeit -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.carshare.example" -ext "san=$san" >/dev/null
  keytool -exportcert -keystore "$T/standin.jks" -storepass changeit -alias standin -file "$T/standin.cer" >/dev/null
  keytool -importcert -noprompt -keystore "$T/truststore.jks" -storepass changeit -alias standin -file "$T/standin.cer" >/dev/null
fi
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=cn.midaria
PROPS

#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes in target/classes, makes R and target/resources.ap_ with
# Debian's aapt, points Robolectric at them, and makes the hosts file and the certificate that let
# runs reach the ERP server of stubs/ as https://acme.erp-portal.example/ on this machine.
set -euo pipefail
cd "$(dirname "$0")"
T=target

if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get install -y aapt android-framework-res || { apt-get update && apt-get install -y aapt android-framework-res; }
fi

rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
EOF

printf '127.0.0.1 localhost acme.erp-portal.example\n::1 localhost\n' > $T/hosts
if [ ! -f $T/erp-trust.p12 ]; then
    keytool -genkeypair -keystore $T/erp-portal.p12 -storetype PKCS12 -storepass changeit -alias erp \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=erp-portal.example \
        -ext SAN=dns:*.erp-portal.example,dns:erp-portal.example
    keytool -exportcert -keystore $T/erp-portal.p12 -storepass changeit -alias erp -file $T/erp.cer
    keytool -importcert -noprompt -keystore $T/erp-trust.p12 -storetype PKCS12 -storepass changeit \
        -alias erp -file $T/erp.cer
fi

#!/bin/bash
# Unpacks the AARs Maven copied to target/aar, puts their classes on the class path, runs
# Debian's aapt once over the app's and the libraries' resources (R and the resource APK that
# Robolectric reads), and makes the exam service stand-in's TLS key pair and trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
password=$1
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
packages=()
for scope in main test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/main_f.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/main_f.ap_
android_custom_package=com.pelneria.dynamicpath.main_f
PROPS

tls=$target/tls
if [ ! -f "$tls/truststore.p12" ]; then
    mkdir -p "$tls"
    keytool -genkeypair -alias exam-service -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=exams-service.example" -ext "SAN=dns:exams-service.example,dns:quizhost.example" \
        -storetype PKCS12 -keystore "$tls/server.p12" -storepass "$password" -keypass "$password"
    keytool -exportcert -rfc -alias exam-service -keystore "$tls/server.p12" -storepass "$password" \
        -file "$tls/server.crt"
    keytool -importcert -noprompt -alias exam-service -file "$tls/server.crt" \
        -storetype PKCS12 -keystore "$tls/truststore.p12" -storepass "$password"
fi

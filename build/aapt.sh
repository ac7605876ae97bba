#!/usr/bin/env bash
# Makes what Maven can't: puts the AARs' classes where javac and surefire see them, runs
# Debian's aapt over the app's and the AARs' res into a resource APK and the library R classes,
# writes Robolectric's test_config.properties, and makes the stand-in server's TLS files.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x $T/aar/res $T/generated-sources/aapt
mkdir -p $T/aar/x $T/aar/res $T/classes $T/test-classes/com/android/tools $T/generated-sources/aapt

unpack() { # aar, folder its classes go to
  local name; name=$(basename "$1" .aar)
  unzip -q -o "$1" -d $T/aar/x/$name
  for jar in $T/aar/x/$name/classes.jar $T/aar/x/$name/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}

res_dirs=() packages=()
# material first: its res overrides appcompat's
for aar in $(ls $T/aar/main/material-*.aar; ls $T/aar/main/*.aar | grep -v /material-); do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar)
  if [ -d $T/aar/x/$name/res ] && [ -n "$(ls -A $T/aar/x/$name/res)" ]; then
    cp -r $T/aar/x/$name/res $T/aar/res/$name
    # three things aapt v1 can't read in these AARs
    find $T/aar/res/$name -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g'
    find $T/aar/res/$name -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    res_dirs+=(-S $T/aar/res/$name)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/x/$name/AndroidManifest.xml | head -1)")
  fi
done
for aar in $T/aar/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" $T/test-classes
done

aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  -I $FRAMEWORK -F $T/resources.ap_ -J $T/generated-sources/aapt \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# the committed R.java of the app is the one compiled
rm $T/generated-sources/aapt/de/melnolin/dbcasino/R.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=de.melnolin.dbcasino
PROPS

# the stand-in server (stubs/) answers for these host names on this machine
TLS=$T/stub-tls
if [ ! -f $TLS/trust.p12 ]; then
  mkdir -p $TLS
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=files.example \
    -ext SAN=dns:files.example,dns:dbcasino.example,dns:maps.googleapis.com \
    -keystore $TLS/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias stub -keystore $TLS/server.p12 -storepass changeit -file $TLS/stub.cer
  keytool -importcert -noprompt -alias stub -file $TLS/stub.cer -keystore $TLS/trust.p12 \
    -storetype PKCS12 -storepass changeit
fi
printf '127.0.0.1 files.example dbcasino.example maps.googleapis.com\n' > $TLS/hosts

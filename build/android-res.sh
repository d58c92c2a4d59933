#!/usr/bin/env bash
# Turns the AARs that Maven resolved (copied to target/aar-files by maven-dependency-plugin)
# into something a plain JVM build can use:
#   * target/aar/<name>/            each AAR unzipped
#   * target/classes/               every AAR classes.jar (+ libs/*.jar) unzipped here, so that
#                                   kotlinc, javac and surefire all see them with no extra config
#   * target/res-app/               src/main/res, rewritten for aapt 1 (navigation/ -> xml/)
#   * target/generated-sources/r/   R.java for the app package and for every library package
#   * target/resources.ap_          binary resource APK (aapt package -F) for Robolectric
#   * target/test-classes/com/android/tools/test_config.properties  (Robolectric build-system API)
#   * target/generated-sources/flatbuffers/  the websocket's FlatBuffers classes, by Debian's flatc
set -euo pipefail
BASEDIR="${1:-$(pwd)}"
cd "$BASEDIR"
T=target
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf $T/aar $T/res-app $T/generated-sources/r $T/generated-sources/flatbuffers
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/generated-sources/flatbuffers $T/test-classes/com/android/tools
command -v flatc >/dev/null || { echo "flatc missing: apt-get install -y flatbuffers-compiler" >&2; exit 1; }
flatc --java -o $T/generated-sources/flatbuffers src/main/flatbuffers/*.fbs

RES_ARGS=()
PKGS=()
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  # library classes -> target/classes (one dir that every Maven classpath already contains)
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 does not know the <id name=".."/> short form (savedstate 1.1.0 uses it)
    { grep -rlE '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
    RES_ARGS+=(-S "$d/res")
  fi
  # an R class is needed for every library whose code references its R (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done

# app resources: aapt 1 has no 'navigation' resource type -> compile nav graphs as res/xml
cp -r src/main/res $T/res-app
for nd in $T/res-app/navigation*; do
  [ -d "$nd" ] || continue
  xd=$T/res-app/xml${nd#$T/res-app/navigation}
  mkdir -p "$xd"; mv "$nd"/* "$xd"/; rmdir "$nd"
  # aapt 1 needs forward id references declared with @+id
  sed -i 's#"@id/#"@+id/#g' "$xd"/*.xml
done
{ grep -rlE '@navigation/' $T/res-app || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
{ grep -rlE '<id name=' $T/res-app || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'

# the app's own library package that reads the app's resources through its R
PKGS+=(com.bralatix.filechooser)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
cp src/main/AndroidManifest.xml $T/AndroidManifest.xml
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $T/AndroidManifest.xml \
  -S $T/res-app "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J $T/generated-sources/r \
  --extra-packages "$EXTRA" \
  -F $T/resources.ap_
set +x
ABS=$(cd $T && pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ABS/AndroidManifest.xml
android_resource_apk=$ABS/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: ${#PKGS[@]} library R packages, ${#RES_ARGS[@]} -S args"

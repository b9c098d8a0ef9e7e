#!/bin/bash
# app, phase generate-sources: aapt1 compiles the first commit's src/main/res + every library res/ (unpacked by
# android-libs) into R.java for the app package and the library / extra packages (into <build dir>/java-src)
# and <build dir>/resources.ap_, which Robolectric loads (test_config.properties says where).
set -euo pipefail
cd "$(dirname "$0")"
APP_PACKAGE=$1; EXTRA_R_PACKAGES=${2:-}; OUT=${3:-target}; AARS=../android-libs/target/aar; SRC=../src/main
RES=(-S $SRC/res)                            # first -S wins; the libraries come in as overlays
ASSETS=(); [ -d $SRC/assets ] && ASSETS=(-A $SRC/assets)
PKGS=$EXTRA_R_PACKAGES
for d in "$AARS"/*/; do
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then
    PKGS=$PKGS:$(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  fi
done
PKGS=$(echo "$PKGS" | tr ':' '\n' | grep -v -x -e '' -e "$APP_PACKAGE" | sort -u | paste -sd: -)
mkdir -p "$OUT/java-src" "$OUT/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M $SRC/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  --custom-package "$APP_PACKAGE" --extra-packages "$PKGS" -J "$OUT/java-src" -F "$OUT/resources.ap_"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath $SRC/AndroidManifest.xml)
android_resource_apk=$(realpath "$OUT")/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS

#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin has copied the AAR files into
# target/aar-files/main (compile scope) and target/aar-files/test (test scope only).
#  0. copies src/main/java to target/src-main, less the entries of left-out.txt
#  1. unzips each AAR into target/aar/{main,test}/<file name without .aar>/ and its classes.jar
#     and libs/*.jar into target/classes (test AARs: target/test-classes)
#  2. runs aapt2 over app res + every AAR's res: R.java for the app package, com.norleren.comic.app
#     and every library package whose R.txt is not empty, plus target/resources.ap_
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE=${1:?basedir}
TARGET=${2:?build dir}
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
SRC=$TARGET/src-main

# 0. sources less the left-out list (one path or glob under src/main/java a line; '#' starts a reason)
mapfile -t LEFT < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/left-out.txt" | grep -v '^$' || true)
# glob to regex: '**' any path, '*' any name part; a folder stands for all below it
LEFT_RE=()
for p in "${LEFT[@]}"; do
  re=$(printf '%s' "$p" | sed -e 's/[.+()]/\\&/g' -e 's/\*\*/@@/g' -e 's/\*/[^\/]*/g' -e 's/@@/.*/g')
  LEFT_RE+=("^$re(/.*)?\$")
done
rm -rf "$SRC"; mkdir -p "$SRC"
kept=0; out=0
while IFS= read -r -d '' f; do
  rel=${f#"$BASE/src/main/java/"}
  skip=
  for re in "${LEFT_RE[@]}"; do
    if [[ $rel =~ $re ]]; then skip=1; break; fi
  done
  if [ -n "$skip" ]; then out=$((out + 1)); continue; fi
  mkdir -p "$SRC/$(dirname "$rel")"; cp "$f" "$SRC/$rel"; kept=$((kept + 1))
done < <(find "$BASE/src/main/java" -type f -print0)
echo "android-prep: $kept source files in the build, $out left out (left-out.txt)"

mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$GEN"

for scope in main test; do
  rm -rf "$TARGET/aar/$scope"; mkdir -p "$TARGET/aar/$scope"
  for f in "$TARGET/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    unzip -q -o "$f" -d "$TARGET/aar/$scope/$(basename "$f" .aar)"
  done
done

unpack_classes() { # aar-dir dest
  local d=$1 dest=$2 j
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # rc 1 = warnings (e.g. support-v4's empty classes.jar), 11 = nothing matched
    unzip -qq -o "$j" -d "$dest" || { rc=$?; [ $rc -eq 1 ] || [ $rc -eq 11 ] || exit $rc; }
  done
}
for d in "$TARGET"/aar/main/*/; do unpack_classes "$d" "$TARGET/classes"; done
if [ -d "$TARGET/aar/test" ]; then
  for d in "$TARGET"/aar/test/*/; do unpack_classes "$d" "$TARGET/test-classes"; done
fi

# aapt2 (Debian's aapt package): compile each res dir to flat files, then link them as overlays,
# lowest priority first: libraries by R.txt size, smallest first (a library's R.txt lists its
# dependencies' symbols too, so a library comes after the libraries it depends on), the app last.
# aapt2 keeps the type ids that res/values/public.xml pins (attr 0x7f03, drawable 0x7f07: the
# numbers elritix/io/component/ComponentIds holds).
FLAT=$TARGET/res-flat
rm -rf "$FLAT"; mkdir -p "$FLAT"
RES_ARGS=()
PKGS=(com.norleren.comic.app)
i=0
while read -r n d; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    i=$((i + 1)); z=$FLAT/lib$(printf %03d $i).zip
    aapt2 compile --dir "$d/res" -o "$z"
    RES_ARGS+=(-R "$z")
  fi
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [[ " ${PKGS[*]} " != *" $pkg "* ]]; then PKGS+=("$pkg"); fi
  fi
done < <(for d in "$TARGET"/aar/main/*; do
           n=0; [ -f "$d/R.txt" ] && n=$(wc -l < "$d/R.txt")
           echo "$n $d"
         done | sort -k1,1n -k2)
aapt2 compile --dir "$APP_RES" -o "$FLAT/app.zip"
RES_ARGS+=(-R "$FLAT/app.zip")

ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")

rm -rf "$GEN"; mkdir -p "$GEN"
aapt2 link -o "$APK" -I "$FRAMEWORK_RES" --manifest "$MANIFEST" --java "$GEN" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}"

mkdir -p "$TARGET/test-classes/com/android/tools"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
EOT
echo "android-prep: $(( ${#RES_ARGS[@]} / 2 - 1 )) library res dirs; R.java for: $APP_PKG ${PKGS[*]}"

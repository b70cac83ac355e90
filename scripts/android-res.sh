#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies
# has copied every AAR dependency to target/aar.  It
#  1. unpacks each AAR, puts its classes.jar (and libs/*.jar) into target/classes
#     so javac and surefire see them,
#  2. runs aapt1 over the app's res/ plus every AAR's res/ (as overlays), writing
#     target/resources.ap_ (binary resources + manifest + assets) and R.java for
#     the app package and every library package that has an R.txt.
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?build dir}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
APP_PKG=com.melmerix.clientapp
AARS=$OUT/aar; UNPACK=$OUT/aar-unpacked; CLASSES=$OUT/classes; GEN=$OUT/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$UNPACK" "$GEN"; mkdir -p "$UNPACK" "$CLASSES" "$GEN"
res_args=(); pkgs=()
for aar in "$AARS"/*.aar; do
  d=$UNPACK/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    rc=0; unzip -q -o "$j" -d "$CLASSES" -x 'META-INF/*' 'module-info.class' 2>/dev/null || rc=$?
    [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $j failed ($rc)" >&2; exit 1; }  # 11: nothing excluded
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
done
# aapt1 cannot take the same <attr> defined in two -S dirs: keep the first, reference it after.
dirs=("$BASE/src/main/res"); for ((i=1; i<${#res_args[@]}; i+=2)); do dirs+=("${res_args[i]}"); done
java "$BASE/scripts/DedupeAttrs.java" "${dirs[@]}"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
echo "aapt: $((${#res_args[@]}/2)) library res dirs, R.java for $APP_PKG + ${#pkgs[@]} library packages"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$extra" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR into target/aar/{main,test}/.
#  - puts each AAR's classes.jar (and libs/*.jar) on the class path: unzipped into target/classes (test AARs: target/test-classes)
#  - merges app + AAR res with Debian's aapt (v1): R.java for the app package and every AAR package, and target/resources.ap_
#  - writes com/android/tools/test_config.properties, which Robolectric reads to find the manifest and the resource apk
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
# FRAMEWORK_RES may name an android-all-14 jar instead (aapt v1 reads its resources.arsc; 15's it cannot):
# it knows the API 31+ attrs, so nothing is dropped below and R needs no patch
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need Debian's aapt and $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }
OLD_FW=; [ "$(basename "$FW")" = framework-res.apk ] && OLD_FW=1
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)

rm -rf "$T/aar/res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar/res" "$T/generated-sources/r"
# no manifest merger here: fill in the one placeholder Gradle would, ${applicationId}
sed "s/\${applicationId}/$APP_PKG/g" src/main/AndroidManifest.xml > "$T/AndroidManifest.xml"
# framework-res (API 29) knows no foregroundServiceType flag "microphone" (API 30): aapt gets a copy without it,
# Robolectric reads the whole manifest
AAPT_MANIFEST=$T/AndroidManifest.xml
if [ -n "$OLD_FW" ]; then AAPT_MANIFEST=$T/aapt/AndroidManifest.xml; mkdir -p "$T/aapt"
  sed 's/ android:foregroundServiceType="[^"]*"//' "$T/AndroidManifest.xml" > "$AAPT_MANIFEST"; fi

S=() PKGS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for a in "$T"/aar/$scope/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar) d=$T/aar/x/$n/
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null; done
    [ $scope = main ] || continue
    if [ -s "$d"R.txt ]; then PKGS+=("$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)"); fi
    [ -d "$d"res ] || continue
    # aapt v1 with Debian's framework-res (API 29) does not know API 31+ attributes: leave out -v31..-v39 folders
    # (Robolectric then takes the lower-version variant) and the android:lStar attr of core >= 1.7 (R.java is patched below)
    mkdir -p "$T/aar/res/$n"
    for r in "$d"res/*/; do
      [ -z "$OLD_FW" ] || case "$(basename "$r")" in *-v3[1-9]) continue;; esac
      cp -r "$r" "$T/aar/res/$n/"
    done
    # aapt2-only syntax in values: <id name=".."/> -> <item type="id" ../>; format= on a framework attr (constraintlayout 2);
    # a percentage <dimen> (material) -> <item type="dimen" format="fraction">
    find "$T/aar/res/$n" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\?\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
      -e "${OLD_FW:+/<attr name=\"android:lStar\"/d; /<item name=\"android:lStar\"/d}"
    # aapt v1 needs ids referenced as @id/x before their @+id/x (material layouts) declared in values
    ids=$( { grep -rhoE '"@id/[A-Za-z0-9_]+"' "$T/aar/res/$n" --include='*.xml' || true; } | cut -d/ -f2 | tr -d '"' | sort -u)
    if [ -n "$ids" ]; then
      mkdir -p "$T/aar/res/$n/values"
      { echo '<resources>'; for i in $ids; do echo "<item type=\"id\" name=\"$i\"/>"; done; echo '</resources>'; } > "$T/aar/res/$n/values/aapt1-ids.xml"
    fi
    S+=(-S "$T/aar/res/$n")
  done
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd: -)

A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$AAPT_MANIFEST" -S src/main/res "${S[@]}" "${A[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"

# core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar index
{ grep -rL 'ColorStateListItem_android_lStar' "$T/generated-sources/r" --include=R.java || true; } | xargs -r sed -i \
  's/^\(\s*\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt.sh: $(ls "$T"/aar/main/*.aar | wc -l) main AARs, $(ls "$T"/aar/test/*.aar 2>/dev/null | wc -l) test AARs, R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages"

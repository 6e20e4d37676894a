#!/usr/bin/env bash
# Prepares the Maven build (called by pom.xml in generate-sources):
#  1. target/build-src: src/main/java less excluded-sources.txt, plus every stubs/<library>/ folder;
#  2. the AARs' classes.jar (and libs/*.jar) unpacked to target/aar-classes (pom.xml puts them on the class path
#     after kotlinc), their res/ kept for aapt;
#  3. res/values/public.xml pinned to the first commit's R ids, then aapt packages the resources and writes R;
#  4. router/RouteTable.java from the @Route annotations in the build (build-tools/routes.py).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
AAPT=${AAPT:-aapt}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

rm -rf "$T/build-src"; mkdir -p "$T/build-src"
cp -al src/main/java/. "$T/build-src/"
for d in stubs/*/; do [ -d "$d" ] && cp -rl "$d". "$T/build-src/"; done
python3 build-tools/exclude.py "$T/build-src"

unpack() { # $1 aar files folder, $2 unpack folder, $3 classes folder
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$2/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -e "$j" ]; then unzip -qq -o "$j" -d "$3" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
        # Kotlin finds a library's top-level functions (viewModelScope, isVisible, ...) through its module file.
        if [ -e "$j" ]; then unzip -qq -o "$j" 'META-INF/*.kotlin_module' -d "$3" 2>/dev/null || [ $? -eq 11 ]; fi
      done
    fi
  done
}
unpack "$T/aar-files/main" "$T/aars" "$T/aar-classes"
unpack "$T/aar-files/test" "$T/test-aars" "$T/test-classes"

python3 build-tools/public-ids.py

# resource folders and packages of the AARs (the old support and arch AARs give classes only)
RES_ARGS=(); PKGS=()
for dir in "$T"/aars/*/; do
  case "$(basename "$dir")" in com.android.support*|android.arch*) continue;; esac
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
  if [ -d "$dir/res" ]; then
    # aapt 1 wants <item type="id"> and no format= on android: attributes
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' {} +
    RES_ARGS+=(-S "$dir/res")
  fi
done
while read -r pkg; do [ -n "$pkg" ] && PKGS+=("$pkg"); done < <(grep -v '^#' build-tools/r-packages.txt)
# no second copy of an R class that the build holds as a source
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -v '^com.baidu.duer.superapp$' \
  | while read -r pkg; do [ -f "$T/build-src/${pkg//.//}/R.java" ] || echo "$pkg"; done | paste -sd: -)

GEN="$T/generated-sources/r"; rm -rf "$GEN"; mkdir -p "$GEN" src/main/assets
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" -A src/main/assets -I "$FRAMEWORK" -J "$GEN" --custom-package com.baidu.duer.superapp \
  --extra-packages "$EXTRA" -F "$T/resources.ap_"

python3 build-tools/routes.py "$T/build-src" "$GEN"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_resource_apk=$(realpath "$T")/resources.ap_
android_custom_package=com.baidu.duer.superapp
PROPS

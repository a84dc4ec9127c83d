#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (run by pom.xml in generate-sources):
# 1. stages src/main/java less build/not-compiling.txt into $B/staged-src,
# 2. unpacks each AAR (classes onto the class path, res filtered for aapt v1),
# 3. links src/main/res with every AAR's res in one aapt run, writing and compiling R for each package,
# 4. writes the config that tells Robolectric where the manifest and resources are.
set -euo pipefail
B=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
ROOT=$(pwd)

# 1. staged sources
rm -rf "$B/staged-src"; mkdir -p "$B/staged-src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$B/all-sources.txt"
grep -v '^\s*\(#\|$\)' "${NOT_COMPILING:-build/not-compiling.txt}" | sort > "$B/excluded.txt" || true
comm -23 "$B/all-sources.txt" "$B/excluded.txt" > "$B/staged.txt"
(cd src/main/java && tar -cf - -T "$B/staged.txt") | tar -xf - -C "$B/staged-src"

# 2. AARs (their classes go to lib-classes, copied afresh into classes so no stale class of ours stays)
mkdir -p "$B/aar" "$B/lib-classes" "$B/test-classes"
packages=()
res_args=()
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$B/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir/x"
    unzip -q -o "$aar" -d "$dir/x"
    for jar in "$dir"/x/classes.jar "$dir"/x/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$B/lib-classes"
    done
    if [ -d "$dir/x/res" ]; then python3 build/filter-res.py "$dir/x/res" "$dir/res"; fi
    touch "$dir/.done"
  fi
  pkg=$(python3 -c "import re,sys; print(re.search(r'package=\"([^\"]+)\"', open(sys.argv[1]).read()).group(1))" "$dir/x/AndroidManifest.xml")
  # androidx.viewpager's R is in src/main/java: one copy
  [ "$pkg" != androidx.viewpager ] && packages+=("$pkg")
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
done

# 3. resources
app_packages=com.lanbedex.cseselfservicelib:com.lanbedex.citizenframeworklib:com.lanbedex.dm.core:com.lanbedex.dm.discussions:com.lanbedex.dm.documentupload:com.lanbedex.dm.drawing:com.lanbedex.dm.framework:com.lanbedex.progressgrouplib:org.odk.collect.android
extra=$(IFS=:; echo "$app_packages:${packages[*]}" | tr ':' '\n' | sort -u | grep -vx com.lanbedex.cseselfservicelib | paste -sd:)
stamp=$( (find src/main/res src/main/assets src/main/AndroidManifest.xml build -type f -printf '%p %s %T@\n'; echo "$extra") | sort | md5sum)
if [ "$stamp" != "$(cat "$B/res.stamp" 2>/dev/null)" ]; then
python3 build/filter-res.py --ids "$B/extra-res" src/main/res "${res_args[@]/#-S/}"
rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -S "$B/extra-res" "${res_args[@]}" \
  -A src/main/assets \
  --extra-packages "$extra" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
python3 build/filter-res.py --lstar "$B/generated-sources/r"
# R is compiled here, once per resource change, in batches (all R files together take too much memory)
rm -rf "$B/r-classes"; mkdir -p "$B/r-classes"
find "$B/generated-sources/r" -name R.java | sort | xargs -n 20 -P 4 javac -J-Xmx1g -nowarn -encoding UTF-8 --release 17 -d "$B/r-classes"
echo "$stamp" > "$B/res.stamp"
fi

rm -rf "$B/classes"; cp -r "$B/lib-classes" "$B/classes"; cp -r "$B/r-classes/." "$B/classes"

# 4. Robolectric
mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$B" && pwd)/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.lanbedex.cseselfservicelib
PROPS

#!/usr/bin/env bash
# Build step run by Maven (generate-sources): opens the AARs that copy-dependencies put in
# target/aars, merges their classes into the class output (test-only AARs into test-aar-classes,
# which surefire adds to the tests' class path), and has Debian's aapt make R and the resource
# table from src/main/res and the AARs' res.
# Argument: the framework-res.apk that aapt links against.
set -euo pipefail
framework=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r" "$t/test-aar-classes"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/test-aar-classes" "$t/generated-sources/r"
res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../aars/$name.aar")
  classes="$t/classes"
  [[ $name == androidx.test.* ]] && classes="$t/test-aar-classes"
  if [[ -f $dir/classes.jar ]]; then (cd "$classes" && jar xf "$OLDPWD/$dir/classes.jar"); fi
  if [[ -d $dir/res && -s $dir/R.txt && $name != androidx.test.* ]]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$t/classes/META-INF" "$t/test-aar-classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
root=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.taltaro.rentcard
PROPS

#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): puts the AARs' classes on the class paths, runs Debian's
# aapt over the app's and the AARs' resources, and checks the hand-kept R ids against aapt's table.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
aars=$target/aar
work=$target/aar-unpacked
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

# 1. Unpack each AAR once; its classes.jar and libs/*.jar go to the class path of its scope.
for scope in compile test; do
  [ -d "$aars/$scope" ] || continue
  out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
  for aar in "$aars/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    if [ ! -f "$dir/.done" ] || [ ! -f "$out/.aar-$name" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
      done
      # aapt v1 reads neither aapt2's <id name=".."/> nor androidx.core's android:lStar.
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#android:lStar#lStar#g' \
          -e 's#<!--(.*)\*/(.*)-->#<!--\1\2-->#g'
      fi
      touch "$dir/.done" "$out/.aar-$name"
    fi
  done
done

# 2. One aapt run over the app's resources and every AAR's; R for the app and each AAR package.
args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework"
      -S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
packages=()
for dir in "$work"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && args+=(-S "$dir/res")
  if [ -f "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$target/generated-sources/aapt"; mkdir -p "$target/generated-sources/aapt"
aapt "${args[@]}" --extra-packages "$extra" -J "$target/generated-sources/aapt" \
  -F "$target/resources.ap_" --output-text-symbols "$target"
# The hand-kept R files are the app's R.
rm -f "$target/generated-sources/aapt/com/fennetor/app/R.java"

# 3. Every id of a hand-kept R.java must be the one aapt gave.
fail=0
while IFS= read -r file; do
  cls=""
  while IFS= read -r line; do
    if [[ $line =~ static\ final\ class\ ([a-z]+) ]]; then cls=${BASH_REMATCH[1]}
    elif [[ $line =~ static\ (final\ )?int\ ([A-Za-z0-9_]+)\ =\ ([0-9]+)\; ]]; then
      name=${BASH_REMATCH[2]}; want=$(printf '0x%08x' "${BASH_REMATCH[3]}")
      got=$(awk -v t="$cls" -v n="$name" '$1=="int" && $2==t && $3==n {print $4}' "$target/R.txt")
      if [ "$got" != "$want" ]; then echo "R id mismatch: $file $cls.$name hand-kept $want, aapt ${got:-none}"; fail=1; fi
    fi
  done < "$file"
done < <(find "$base/src/main/java" -name R.java)
[ $fail = 0 ] || exit 1

# 4. Robolectric finds the resource table and manifest here.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.fennetor.app
PROPS

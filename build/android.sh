#!/usr/bin/env bash
# The Android part of the Maven build (pom.xml runs it in generate-sources):
#  - unpacks the classes of the support-library AARs into target/classes (test AARs: target/test-classes),
#  - runs aapt on the app's res and the AARs' res: target/generated-sources/aapt (R) and target/resources.ap_,
#  - writes the test config that Robolectric reads to find the manifest and the resources,
#  - builds the native "comm" stand-in (stubs/comm/comm.c) into target/native/libcomm.so.
# Arguments: project dir, build dir, java home.
set -euo pipefail
base=$1 target=$2 jhome=$3
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar dir, classes dir, res dir
    local aar=$1 out=$2 resdir=$3 tmp
    tmp=$(mktemp -d)
    unzip -q -o "$aar" -d "$tmp"
    mkdir -p "$out"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        if [ -f "$jar" ]; then
            rm -rf "$tmp/jar" && unzip -q -o "$jar" -d "$tmp/jar" && rm -rf "$tmp/jar/META-INF"
            cp -r "$tmp/jar/." "$out/"
        fi
    done
    if [ -n "$(ls -A "$tmp/res" 2>/dev/null)" ]; then
        local name pkg
        name=$(basename "$aar" .aar)
        rm -rf "$resdir/$name" && mkdir -p "$resdir/$name"
        cp -r "$tmp/res" "$resdir/$name/res"
        pkg=$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        echo "$pkg" > "$resdir/$name/package"
    fi
    rm -rf "$tmp"
}

resdir=$target/aar-res
rm -rf "$resdir" && mkdir -p "$resdir"
for aar in "$target"/aars/compile/*.aar; do unpack "$aar" "$target/classes" "$resdir"; done
for aar in "$target"/aars/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes" "$target/aar-res-test"; done

# aapt: the app's res first, then each AAR's; R for the app and for every AAR package with resources.
args=() packages=()
for d in "$resdir"/*/; do
    args+=(-S "$d/res")
    packages+=("$(cat "$d/package")")
done
gen=$target/generated-sources/aapt
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

# Robolectric (binary resources mode) reads this from the test class path.
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=fr.allano.bwifi
EOF

mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" -o "$target/native/libcomm.so" "$base/stubs/comm/comm.c"

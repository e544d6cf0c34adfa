#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars, target/test-aars), puts their classes on the
# class path (target/classes, target/test-classes) and makes R and the resource apk with aapt.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$gen"

res_args=()
pkgs=()
unpack_all() { # folder of AARs, classes folder, whether their res count
    [ -d "$1" ] || return 0
    local aar dir jar pkg
    while IFS= read -r aar; do
        # the test folder repeats the main AARs: only the test-only ones are unpacked there
        [ "$3" = res ] || [ ! -f "$target/aars/${aar#"$1"/}" ] || continue
        dir=$unpacked/$(echo "${aar#"$1"/}" | tr / _)
        if [ ! -f "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
            done
            touch "$dir/.done"
        fi
        if [ "$3" = res ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
            pkgs+=("$pkg")
        fi
    done < <(find "$1" -name '*.aar' | sort)
}
unpack_all "$target/aars" "$target/classes" res
unpack_all "$target/test-aars" "$target/test-classes" nores

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" --extra-packages "$extra" "${assets[@]}" \
    -J "$gen" -F "$target/resources.ap_"

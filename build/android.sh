#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the build's classpath and makes every R
# class and the resource package with Debian's aapt (Maven never puts an AAR on a classpath).
# Arguments: the folder of the .aar files, the classes folder, the R sources folder, the .ap_ path.
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$rdir"
res=(-S "$root/src/main/res")
packages=com.valdelix
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
        # aapt v1 rejects <id name="x"/> in values.
        [ -f "$dir/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/g' "$dir/res/values/values.xml"
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" --extra-packages "$packages" -F "$apk"

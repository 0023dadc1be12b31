#!/usr/bin/env bash
# Unpacks every AAR that Maven copied, puts its classes beside the app's and makes R and the
# resource apk with aapt over the app's res and every AAR's res.
# Arguments: AAR folder, R source folder, classes folder, test classes folder.
set -euo pipefail
aars=$1 gen=$2 classes=$3 testclasses=$4
top=$(pwd)
rm -rf "$gen" "$aars/x" && mkdir -p "$gen" "$classes" "$testclasses/com/android/tools"
res=()
for aar in "$aars"/*.aar; do
    dir="$aars/x/$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -J "$gen" -F target/resources.ap_ \
    --extra-packages com.afollestad.materialdialogs:android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.transition:me.zhanghai.android.materialprogressbar
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.callevex.android.ecomotori
PROPS

#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the support-library AARs (copied to target/aar) onto the
# class path, makes the Bible assets, and compiles src/main/res with Debian's aapt into
# target/app.apk, the resources Robolectric loads. com.galmevia.biblewatch.R stays the committed
# one; res/values/public.xml pins its numbers.
set -euo pipefail
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
pkgs=()
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    [ -d "$d" ] || unzip -qo "$aar" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf $t/classes/META-INF
[ -f $t/assets/bible/long.db ] || bash build/assets.sh $t/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J $t/generated-sources/r -F $t/app.apk -A $t/assets
rm -f $t/generated-sources/r/com/galmevia/biblewatch/R.java
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.apk
android_custom_package=com.galmevia.biblewatch
END

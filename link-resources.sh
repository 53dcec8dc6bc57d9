#!/bin/bash
# Run by the build: copies and unpacks the AARs, links all resources into target/res.apk and R classes into target/gen.
set -e
mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
mkdir -p aars gen assets
cp -r ../src/main/assets/. $cap/assets/. assets/
res=() packages=com.getcapacitor.android
for aar in aar/*.aar; do
  dir=aars/$(basename $aar)
  unzip -qo $aar -d $dir
  unzip -qo $dir/classes.jar -d classes
  [ -d $dir/res ] && res+=(-S $dir/res)
  packages+=:$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | cut -d'"' -f2)
done
sed -i 's/<id name=/<item type="id" name=/' aars/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S $cap/res "${res[@]}" -A assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $packages -J gen -F res.apk

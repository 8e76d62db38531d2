#!/usr/bin/env bash
# Android build glue for Maven (exec-maven-plugin, phase generate-sources, cwd = project dir).
#  1. explode the .aar files that maven-dependency-plugin copied to target/aar/{main,test}
#     and unzip their classes.jar (+ libs/*.jar) into target/classes resp. target/test-classes
#  2. make the AAR res/ dirs digestible for Debian's aapt 1 + API-29 framework-res (aapt2-only
#     syntax and API 30+ attributes are rewritten or dropped; see sanitize below)
#  3. aapt 1: link src/main/res + all AAR res into target/resources.ap_ (+ R.txt)
#  4. generate R.java for the app (all symbols) and for each AAR package (its R.txt symbols,
#     ids taken from the app's R.txt, so library code finds ids that exist in resources.ap_)
#  5. write com/android/tools/test_config.properties so Robolectric loads resources.ap_
set -euo pipefail
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
GEN=$T/generated-sources/r
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/aar-x" "$T/aar-res" "$GEN"
mkdir -p "$T/aar-x" "$T/aar-res" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# 1. explode AARs; classes to the class dirs (AARs only in test scope -> test-classes)
for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  while read -r rel; do
    x="$T/aar-x/${rel%.aar}"; mkdir -p "$x"
    [ "$scope" = test ] && echo "$x/AndroidManifest.xml" >> "$T/aar-x/test-manifests.txt"
    unzip -qo "$T/aar/$scope/$rel" -d "$x" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 2>/dev/null || true
    for j in "$x"/classes.jar "$x"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi; done
  done < <(cd "$T/aar/$scope" 2>/dev/null && find . -name '*.aar' | sort)
  rm -rf "$dest/module-info.class" "$dest/META-INF/versions"
done

# 2. sanitize AAR resources for aapt 1 (perl: part of Debian's base system)
aapt dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$T/aar-res/framework-attrs.txt"
cat > "$T/aar-res/sanitize.pl" <<'PERL'
use strict; use warnings; use File::Find; use File::Path qw(make_path); use File::Basename;
my ($known_file, $compat_file, @pairs) = @ARGV;
open my $kf, '<', $known_file or die; my %known = map { chomp; ($_ => 1) } <$kf>; close $kf;
my %compat;
while (my ($src, $dst) = splice(@pairs, 0, 2)) {
  make_path($dst); my (@files, %macro);
  find({ no_chdir => 1, wanted => sub { push @files, $File::Find::name if -f } }, $src);
  for my $f (grep { m{/values[^/]*/[^/]+\.xml$} } @files) {       # aapt2 <macro>: inline them
    open my $h, '<', $f or die; local $/; my $t = <$h>; close $h;
    $macro{$1} = $2 while $t =~ m{<macro name="([^"]+)">(.*?)</macro>}sg;
  }
  for my $f (@files) {
    my $rel = substr($f, length($src) + 1); my ($dir) = split m{/}, $rel;
    next if $dir =~ /-v(\d+)(?:-|$)/ && $1 >= 30;                  # needs a newer framework-res
    my $out = "$dst/$rel"; make_path(dirname($out));
    if ($f !~ /\.xml$/) { system('cp', $f, $out) == 0 or die; next }
    open my $h, '<', $f or die; local $/; my $t = <$h>; close $h;
    if ($dir =~ /^values/) {
      $t =~ s{<macro name="[^"]+">.*?</macro>\s*}{}sg;
      $t =~ s{<dimen name="([^"]+)">([\d.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
      $t =~ s{<id name="([^"]+)"\s*(/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
      $t =~ s{<attr format="[^"]*" name="(android:\w+)"}{<attr name="$1"}g;
      # styleable entry for an android: attr newer than API 29 -> app attr android_X, so the
      # R.styleable.Foo_android_X index that library code reads still exists (value never set)
      $t =~ s{<attr name="android:(\w+)"\s*/>}{$known{$1} ? $& : do { $compat{$1} = 1; qq(<attr name="android_$1"/>) }}ge;
      $t =~ s{\s*<item name="android:(\w+)">[^<]*</item>}{$known{$1} ? $& : ''}ge;
      $t =~ s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{my ($o, $b, $c, %s) = ($1, $2, $3);
        $b =~ s{(\s*<attr name="([^"]+)"\s*/>)}{$s{$2}++ ? '' : $1}ge; "$o$b$c"}sge;   # duplicate attrs
    } else {
      $t =~ s{"\@id/}{"\@+id/}g;                                    # aapt 1: no forward @id refs
      $t =~ s{\s+android:(\w+)="[^"]*"}{$known{$1} ? $& : ''}ge;     # attributes newer than API 29
    }
    $t =~ s{\@macro/([\w.]+)}{$macro{$1} // "\@macro/$1"}ge for 1..2;
    open my $w, '>', $out or die; print $w $t; close $w;
  }
}
open my $c, '>', $compat_file or die;
print $c qq(<?xml version="1.0" encoding="utf-8"?>\n<resources>\n);
print $c qq(  <attr name="android_$_" format="reference|string|integer|float|boolean|color|dimension|fraction"/>\n) for sort keys %compat;
print $c "</resources>\n"; close $c;
PERL
RES_ARGS=(-S src/main/res); PAIRS=(); PKGS=(); i=0
while read -r x; do
  i=$((i + 1))
  if [ -d "$x/res" ]; then PAIRS+=("$x/res" "$T/aar-res/$i"); RES_ARGS+=(-S "$T/aar-res/$i"); fi
  if [ -s "$x/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
    [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg $x/R.txt")
  fi
done < <(find "$T/aar-x" -name AndroidManifest.xml -printf '%h\n' | sort)
mkdir -p "$T/aar-res/compat/values"
perl "$T/aar-res/sanitize.pl" "$T/aar-res/framework-attrs.txt" "$T/aar-res/compat/values/attrs.xml" "${PAIRS[@]}"
RES_ARGS+=(-S "$T/aar-res/compat")

# 3. test manifest = app manifest + <activity> entries of test-only AARs (ui-test-manifest's
#    ComponentActivity for createComposeRule(), androidx.test's bootstrap activities), then aapt 1
#    link (first -S wins: app resources override library ones)
mkdir -p "$T/test-manifest"
perl -0777 -e 'my $app = shift; open my $a, "<", $app or die; my $m = <$a>; my $acts = "";
  for my $f (@ARGV) { open my $h, "<", $f or die; my $t = <$h>; my ($pkg) = $t =~ /package="([^"]+)"/;
    while ($t =~ m{(<activity\b[^>]*?/>|<activity\b.*?</activity>)}sg) { (my $x = $1) =~ s{android:name="\.}{android:name="$pkg.}; $acts .= "        $x\n" } }
  $m =~ s{</application>}{$acts    </application>} or die "no </application> in $app"; print $m' \
  "$MANIFEST" $(cat "$T/aar-x/test-manifests.txt" 2>/dev/null) > "$T/test-manifest/AndroidManifest.xml"
aapt package -f --auto-add-overlay --no-crunch -M "$T/test-manifest/AndroidManifest.xml" "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  --min-sdk-version 24 --target-sdk-version 34 -F "$T/resources.ap_" -J "$T/aar-res" --output-text-symbols "$T"

# 4. R classes from R.txt: app = everything, each library = the symbols of its own R.txt
perl -e '
  my ($rtxt, $gen, $app, @libs) = @ARGV; my (%v, @all);
  open my $r, "<", $rtxt or die; while (<$r>) { chomp; next unless /^(int(?:\[\])?) (\w+) (\w+) (.*)$/; $v{"$2 $3"} = [$1, $4]; push @all, "$2 $3" } close $r;
  for my $lib ("$app -", @libs) {
    my ($pkg, $txt) = split / /, $lib; my @keys;
    if ($txt eq "-") { @keys = @all } else { open my $l, "<", $txt or die; while (<$l>) { push @keys, "$1 $2" if /^int(?:\[\])? (\w+) (\w+) / } close $l }
    my %t; for my $k (@keys) { my ($type, $name) = split / /, $k; next unless $v{$k}; $t{$type}{$name} = $v{$k} }
    (my $dir = "$gen/$pkg") =~ s{\.}{/}g; system("mkdir", "-p", $dir) == 0 or die;
    open my $o, ">", "$dir/R.java" or die;
    print $o "package $pkg;\n\npublic final class R {\n  private R() {}\n";
    for my $type (sort keys %t) {
      print $o "  public static final class $type {\n    private $type() {}\n";
      printf $o "    public static final %s %s = %s;\n", $t{$type}{$_}[0], $_, $t{$type}{$_}[1] for sort keys %{$t{$type}};
      print $o "  }\n";
    }
    print $o "}\n"; close $o;
  }' "$T/R.txt" "$GEN" "$APP_PKG" "${PKGS[@]}"

# 5. Robolectric: where the resources are (see robolectric.org/build-system-integration)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$T/test-manifest/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res.sh: $(find "$GEN" -name R.java | wc -l) R classes, ${#PAIRS[@]} res dirs/2, $(stat -c %s "$T/resources.ap_") bytes resources.ap_"

#!/usr/bin/env bash
# Writes the Bible assets into folder $1 from Debian's bible-kjv, in the formats the readers
# expect (MgrAssets, PhoneMgrAssets, Io, MgrVam, PhoneSuggestion): one item a line, the global
# verse index being the 0-based line number of `bible -f "Gen1:1-Rev22:21"`.
# xpopular, xstories and xmystical are evenly spaced verses: the curated lists are not in the
# sources.
set -euo pipefail
out=$1
rm -rf "$out"
mkdir -p "$out/bible" "$out/sugg"
names="Genesis|Exodus|Leviticus|Numbers|Deuteronomy|Joshua|Judges|Ruth|1 Samuel|2 Samuel|1 Kings|\
2 Kings|1 Chronicles|2 Chronicles|Ezra|Nehemiah|Esther|Job|Psalms|Proverbs|Ecclesiastes|\
Song of Solomon|Isaiah|Jeremiah|Lamentations|Ezekiel|Daniel|Hosea|Joel|Amos|Obadiah|Jonah|Micah|\
Nahum|Habakkuk|Zephaniah|Haggai|Zechariah|Malachi|Matthew|Mark|Luke|John|Acts|Romans|\
1 Corinthians|2 Corinthians|Galatians|Ephesians|Philippians|Colossians|1 Thessalonians|\
2 Thessalonians|1 Timothy|2 Timothy|Titus|Philemon|Hebrews|James|1 Peter|2 Peter|1 John|2 John|\
3 John|Jude|Revelation"
bible -f "Gen1:1-Rev22:21" | awk -v out="$out" -v names="$names" '
BEGIN { split(names, long, "|"); b = -1; B = out "/bible/" }
{
    match($0, /^[0-9]?[A-Za-z]+/); abbr = substr($0, 1, RLENGTH)
    rest = substr($0, RLENGTH + 1); sp = index(rest, " ")
    split(substr(rest, 1, sp - 1), cv, ":"); ch = cv[1] + 0; vs = cv[2] + 0
    text = substr(rest, sp + 1); g = NR - 1
    if (abbr != dir) {
        if (b >= 0) { print g - 1 > (B "last.db"); print g - 1 > (B dir "/last.db"); close(B dir "/first.db"); close(B dir "/last.db") }
        b++; dir = abbr; chap = 0
        system("mkdir -p \"" B dir "\"")
        print long[b + 1] > (B "long.db"); print dir > (B "short.db"); print dir > (B "dir.db"); print g > (B "first.db")
    }
    if (ch != chap) {
        if (chap > 0) { print g - 1 > (B dir "/last.db"); close(file) }
        chap = ch; file = B dir "/" sprintf("%03d", ch)
        print g > (B dir "/first.db")
        print b "," ch "," vs "," g > (B "xsampler.db")
    }
    print text > file
    rec[g] = b "," ch "," vs "," g
    if (b == 1 && ch == 20 && (vs == 3 || vs == 4 || vs == 7 || vs == 8 || (vs >= 12 && vs <= 17))) print rec[g] > (B "x10commandments.db")
    if (b == 39 && ch == 5 && vs >= 3 && vs <= 12) print rec[g] > (B "xbeatitudes.db")
    low = tolower(text); gsub(/[^a-z]+/, " ", low); n = split(low, w, " ")
    for (i = 1; i <= n; i++) if (length(w[i]) > 1) count[w[i]]++
}
END {
    print NR - 1 > (B "last.db"); print NR - 1 > (B dir "/last.db")
    spaced("xpopular.db", 720); spaced("xstories.db", 180); spaced("xmystical.db", 60)
    for (x in count) print substr(x, 1, 2) "\t" count[x] "\t" x > (out "/words.tsv")
}
function spaced(name, n,   i) { for (i = 0; i < n; i++) print rec[int(i * NR / n)] > (B name) }
'
sort -t "$(printf '\t')" -k1,1 -k2,2nr -k3,3 "$out/words.tsv" | awk -F '\t' -v out="$out" '
$1 != prev { if (prev != "") close(f); prev = $1; f = out "/sugg/" $1 ".db" }
{ print $3 > f }'
rm "$out/words.tsv"

#!/usr/bin/env python3
"""What aapt v1 (Debian) refuses in AAR resources, mended in a copy:
  filter-res.py SRC DST        copy an AAR's res dir, mended
  filter-res.py --ids OUT DIRS declare the ids that DIRS reference (a reference before its @+id fails) and no values file declares, in OUT/values/ids.xml
  filter-res.py --lstar RDIR   put R.styleable.ColorStateListItem_android_lStar back into the generated R."""
import os, re, shutil, sys

def version_too_new(d):
    m = re.search(r'-v(\d+)', d)
    return m and int(m.group(1)) >= 30

def mend_values(text):
    text = re.sub(r'<id name=', '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', text)
    text = re.sub(r'<item type="id" name="([^"]*)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    def styleable(m):
        seen, out = set(), []
        for line in re.findall(r'<attr[^>]*/>|<attr[^>]*>.*?</attr>|[^<]+|<[^>]*>', m.group(0), re.S):
            n = re.match(r'<attr name="([^"]+)"', line)
            if n:
                if n.group(1) in seen: continue
                seen.add(n.group(1))
            out.append(line)
        return ''.join(out)
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    return text, macros

def copy(src, dst):
    shutil.rmtree(dst, ignore_errors=True)
    macros = {}
    for d in sorted(os.listdir(src)):
        if version_too_new(d): continue
        for f in os.listdir(os.path.join(src, d)):
            p, q = os.path.join(src, d, f), os.path.join(dst, d, f)
            os.makedirs(os.path.dirname(q), exist_ok=True)
            if d.startswith('values') and f.endswith('.xml'):
                t, m = mend_values(open(p, encoding='utf-8').read())
                macros.update(m)
                open(q, 'w', encoding='utf-8').write(t)
            else:
                shutil.copy(p, q)
    for root, _, files in os.walk(dst):
        for f in files:
            p = os.path.join(root, f)
            if not f.endswith('.xml'): continue
            t = open(p, encoding='utf-8').read()
            n = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            n = re.sub(r'\s*android:lStar="[^"]*"', '', n)
            n = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', n)
            n = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', n)
            if n != t: open(p, 'w', encoding='utf-8').write(n)

def ids(out, dirs):
    used, declared = set(), set()
    for d in dirs:
        for root, _, files in os.walk(d):
            for f in files:
                if not f.endswith('.xml'): continue
                t = open(os.path.join(root, f), encoding='utf-8', errors='replace').read()
                declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([\w.]+)"', t))
                declared.update(re.findall(r'<item[^>]*name="([\w.]+)"[^>]*type="id"', t))
                used.update(re.findall(r'@id/([\w.]+)', t))
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n')
        for i in sorted(used - declared):
            f.write(f'  <item type="id" name="{i}"/>\n')
        f.write('</resources>\n')

LSTAR = '0x01010647'
def lstar(rdir):
    for root, _, files in os.walk(rdir):
        for f in files:
            p = os.path.join(root, f)
            t = open(p).read()
            m = re.search(r'public static final int\[\] ColorStateListItem = \{([^}]*)\};', t)
            if not m or 'ColorStateListItem_android_lStar' in t: continue
            vals = [v.strip() for v in m.group(1).split(',') if v.strip()]
            pos = sum(1 for v in vals if int(v, 16) < int(LSTAR, 16))
            vals.insert(pos, LSTAR)
            t = t[:m.start(1)] + '\n            ' + ', '.join(vals) + '\n        ' + t[m.end(1):]
            def bump(mm):
                i = int(mm.group(2))
                return f'{mm.group(1)}{i + 1 if i >= pos else i};'
            t = re.sub(r'(public static final int ColorStateListItem_\w+ = )(\d+);', bump, t)
            t = t.replace('public static final int[] ColorStateListItem = {',
                          f'public static final int ColorStateListItem_android_lStar = {pos};\n        public static final int[] ColorStateListItem = {{', 1)
            open(p, 'w').write(t)

if __name__ == '__main__':
    if sys.argv[1] == '--ids': ids(sys.argv[2], sys.argv[3:])
    elif sys.argv[1] == '--lstar': lstar(sys.argv[2])
    else: copy(sys.argv[1], sys.argv[2])

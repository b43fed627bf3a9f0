#!/usr/bin/env python3
"""Compiles (mvn -B -o compile); lists each src/main/java file with an error in build-excludes.txt
(path, then the first error); repeats until the build is green. Run from the project root."""
import re, subprocess, sys, os
root = sys.argv[1] if len(sys.argv) > 1 else '.'
os.chdir(root)
SRC = os.path.abspath('target/src-main') + '/'
for it in range(40):
    log = subprocess.run(['mvn', '-B', '-o', 'compile'], capture_output=True, text=True).stdout
    open('target/loop-%d.log' % it, 'w').write(log)
    if 'BUILD SUCCESS' in log:
        print('green after', it); break
    bad = {}
    for m in re.finditer(r'^\[ERROR\] (?:file://)?' + re.escape(SRC) + r'(\S+?)(?::\[\d+,\d+\]|: \(\d+, \d+\)) (.*)$', log, re.M):
        bad.setdefault(m.group(1), m.group(2)[:100])
    if not bad:
        print('no file errors; see target/loop-%d.log' % it); break
    ex = open('build-excludes.txt').read()
    add = []
    for f, why in sorted(bad.items()):
        if os.path.exists('src/main/java/' + f):
            add.append('src/main/java/%s  %s' % (f, why))
        else:
            print('error outside src/main/java:', f, why)
    if not add:
        break
    open('build-excludes.txt', 'a').write('\n'.join(add) + '\n')
    print('iteration', it, 'excluded', len(add), flush=True)

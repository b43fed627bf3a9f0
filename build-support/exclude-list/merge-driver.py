#!/usr/bin/env python3
"""git merge driver for build-excludes.txt: a file stays listed only if both sides list it."""
import sys
base, ours, theirs = sys.argv[1:4]
def read(p):
    head, body = [], {}
    for l in open(p, encoding='utf-8').read().splitlines():
        if l.startswith('src/'):
            body[l.split()[0]] = l
        elif l.strip() and l not in head:
            head.append(l)
    return head, body
h1, a = read(ours)
h2, b = read(theirs)
head = h1 + [l for l in h2 if l not in h1]
keep = [b[k] if ('copy of' in b[k] and 'copy of' not in a[k]) else a[k] for k in sorted(a) if k in b]
open(ours, 'w', encoding='utf-8').write('\n'.join(head + keep) + '\n')

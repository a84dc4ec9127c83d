#!/usr/bin/env python3
"""Compile; add every file with errors to the list; repeat until it compiles.
usage: python3 build/prune.py [BUILD_DIR [LIST_FILE]]  (defaults: target, build/not-compiling.txt)
A trial with another list and build dir leaves the real ones alone.
Logs of each round: BUILD_DIR/prune-N.log (errors of the files it excluded are in there)."""
import re, subprocess, sys, os
bd = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target')
lst = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else 'build/not-compiling.txt')
os.makedirs(bd, exist_ok=True)
env = dict(os.environ, NOT_COMPILING=lst)
for it in range(80):
    r = subprocess.run(['mvn', '-q', f'-Dbuild.dir={bd}', 'compile'], capture_output=True, text=True, env=env)
    out = r.stdout + r.stderr
    open(f'{bd}/prune-{it}.log', 'w').write(out)
    bad = set(m.group(1) for m in re.finditer(r'staged-src/([^\s:\[]+\.(?:kt|java))', out))
    if r.returncode == 0:
        print('compiles after', it, 'rounds'); break
    if not bad:
        print('failed without file errors (a compiler crash?); see', f'{bd}/prune-{it}.log'); sys.exit(1)
    lines = open(lst).read().splitlines()
    cur = set(l.strip() for l in lines if l.strip() and not l.startswith('#'))
    new = bad - cur
    print(f'round {it}: {len(new)} more files excluded: ' + ' '.join(sorted(new)[:15]) + (' ...' if len(new) > 15 else ''), flush=True)
    head = [l for l in lines if l.startswith('#')]
    open(lst, 'w').write('\n'.join(head) + '\n' + '\n'.join(sorted(cur | new)) + '\n')

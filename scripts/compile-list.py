#!/usr/bin/env python3
"""Finds the first-commit sources that compile together and writes them into pom.xml's compiler
<includes>, so files join the build as their gaps are filled. Run from the checkout's root after
`mvn -q -B compile` (or scripts/resources.sh) has made target/; R fields still missing are listed."""
import os, re, subprocess, tempfile

def run(cmd):
    return subprocess.run(cmd, shell=True, capture_output=True, text=True)

cpfile = tempfile.mktemp()
run('mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=%s' % cpfile)
cp = 'target/classes:' + open(cpfile).read().strip()
extra = run("find target/generated-sources/r stubs/java -name '*.java'").stdout.split()
cand = run("find src/main/java -name '*.java' ! -name 'EventBusIndex.java' ! -name 'R$string.java'").stdout.split()
r_field = re.compile(r'location: (?:variable \w+ of type |class )(?:R\.)?(id|layout|string|color|drawable|mipmap|dimen|style|anim|animator|attr|array|styleable)\b')
while True:
    out = tempfile.mkdtemp()
    args = tempfile.mktemp()
    open(args, 'w').write('\n'.join(cand + extra))
    err = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-implicit:none',
                          '-d', out, '-cp', cp, '@' + args], capture_output=True, text=True).stderr
    bad, missing = set(), set()
    for block in re.split(r'\n(?=\S+\.java:\d+: error:)', err):
        m = re.match(r'(\S+\.java):\d+: error:', block)
        if not m:
            continue
        r = r_field.search(block)
        if r:
            s = re.search(r'symbol:\s+variable (\w+)', block)
            missing.add('R.%s.%s' % (r.group(1), s.group(1) if s else '?'))
        else:
            bad.add(m.group(1))
    if not bad:
        break
    cand = [c for c in cand if c not in bad]

ok = [c[len('src/main/java/'):] for c in cand]
by_dir = {}
for f in ok:
    by_dir.setdefault(os.path.dirname(f), []).append(f)
lines = []
for d in sorted(by_dir):
    sources = [x for x in os.listdir('src/main/java/' + d) if x.endswith('.java') and x.count('.') == 1]
    lines += [d + '/*.java'] if len(sources) == len(by_dir[d]) else sorted(by_dir[d])
pom = open('pom.xml').read()
pom = re.sub(r'(<!-- Sources in the build: scripts/compile-list.py writes them. -->\n).*?(\n\s*</includes>)',
             lambda m: m.group(1) + '\n'.join('            <include>%s</include>' % x for x in lines) + m.group(2),
             pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d sources in the build; R fields missing: %s' % (len(ok), ' '.join(sorted(missing)) or 'none'))

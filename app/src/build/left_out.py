#!/usr/bin/env python3
"""Remakes ../left-out.txt: starts from an empty list (or, with --keep, the current one), compiles the app, and leaves
out each file the compilers reject, with its first error as the reason, until the rest compiles. Files whose reason
says "stays out" were left out by hand and stay.
Run from the project root: python3 app/src/build/left_out.py [--keep]"""
import re, shutil, subprocess, sys

LIST = 'left-out.txt'
MVN = ['mvn', '-B', '-o', '-q', '-pl', 'app', 'compile']
ERRS = [re.compile(r'^\[ERROR\] file://\S*/staged-src/(\S+\.(?:kt|java)):\d+:\d+ (.*)$'),
        re.compile(r'^\[ERROR\] \S*/staged-src/(\S+\.java):\[\d+,\d+\] (.*)$')]


def read():
    out, last = {}, None
    for line in open(LIST):
        line = line.rstrip('\n')
        if line.startswith('#   '):
            out[last] = line[4:]
        elif line and not line.startswith('#'):
            last = line
            out[line] = ''
    return out


def write(files):
    with open(LIST, 'w') as f:
        f.write('# First-commit files left out of the build (src/main/java), each with the first error that keeps it out.\n')
        for path in sorted(files):
            f.write(path + '\n#   ' + files[path] + '\n')


def main():
    files = read()
    if '--keep' not in sys.argv:  # start again, but for the files a person left out (their reason says "stays out")
        files = {f: r for f, r in files.items() if 'stays out' in r}
    while True:
        write(files)
        shutil.rmtree('app/target/classes', ignore_errors=True)  # no class of an earlier round may stand in
        log = subprocess.run(MVN, capture_output=True, text=True).stdout
        new = {}
        for line in log.splitlines():
            m = next(filter(None, (e.match(line) for e in ERRS)), None)
            if m and m.group(1) not in files and m.group(1) not in new:
                new[m.group(1)] = m.group(2)[:160]
        if not new:
            if 'BUILD FAILURE' in log or '[ERROR]' in log:
                print(log[-3000:])
                sys.exit(1)
            print(len(files), 'left out')
            return
        print('+', len(new))
        files.update(new)


main()

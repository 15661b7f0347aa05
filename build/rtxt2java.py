#!/usr/bin/env python3
# Writes an R class for a library package from the AAR's R.txt (values as listed there).
import sys, collections
rtxt, pkg, out = sys.argv[1:4]
kinds = collections.OrderedDict()
for line in open(rtxt):
    parts = line.strip().split(' ', 3)
    if len(parts) < 4: continue
    t, kind, name, value = parts
    kinds.setdefault(kind, []).append('        public static %s %s = %s;' % (t, name, value))
import os
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, 'w') as f:
    f.write('package %s;\n\npublic final class R {\n' % pkg)
    for kind, fields in kinds.items():
        f.write('    public static final class %s {\n%s\n    }\n' % (kind, '\n'.join(fields)))
    f.write('}\n')

#!/usr/bin/env python3
"""Swaps two resource type ids in a linked resource package and its R classes.

The code holds anim ids as 0x7f01xxxx and attr ids as 0x7f03xxxx, but Debian's aapt 1 insists that
attr is the package's first type. resources.sh links with the two type ids exchanged in public.xml;
this puts them back: the type chunks, the type string pool, every reference in resources.arsc and
in the compiled XML files, and the generated R.java files.
Usage: swaptypes.py A B package.ap_ r-source-dir
"""
import os, re, struct, sys, zipfile

A, B = int(sys.argv[1], 0), int(sys.argv[2], 0)
PKG = 0x7f


def swap_ref(v):
    if v >> 24 == PKG and (v >> 16) & 0xff in (A, B):
        t = B if (v >> 16) & 0xff == A else A
        return (v & 0xff00ffff) | (t << 16)
    return v


def fix_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    dtype = buf[off + 3]
    if dtype in (0x01, 0x02, 0x07, 0x08):  # reference, attribute, dynamic reference/attribute
        (v,) = struct.unpack_from('<I', buf, off + 4)
        struct.pack_into('<I', buf, off + 4, swap_ref(v))


def fix_string_pool(buf, off):  # swap the strings of type ids A and B (1-based) in the pool index
    count = struct.unpack_from('<I', buf, off + 8)[0]
    hsize = struct.unpack_from('<H', buf, off + 2)[0]
    ia, ib = off + hsize + 4 * (A - 1), off + hsize + 4 * (B - 1)
    if max(A, B) <= count:
        a, b = buf[ia:ia + 4], buf[ib:ib + 4]
        buf[ia:ia + 4], buf[ib:ib + 4] = b, a


def fix_type(buf, off):
    hsize = struct.unpack_from('<H', buf, off + 2)[0]
    if buf[off + 8] in (A, B):
        buf[off + 8] = B if buf[off + 8] == A else A
    count, start = struct.unpack_from('<II', buf, off + 12)
    for i in range(count):
        eo = struct.unpack_from('<I', buf, off + hsize + 4 * i)[0]
        if eo == 0xffffffff:
            continue
        e = off + start + eo
        size, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x1:  # complex: parent, count, then ResTable_map {name u32, Res_value}
            parent, n = struct.unpack_from('<II', buf, e + 8)
            struct.pack_into('<I', buf, e + 8, swap_ref(parent))
            m = e + size
            for _ in range(n):
                struct.pack_into('<I', buf, m, swap_ref(struct.unpack_from('<I', buf, m)[0]))
                fix_value(buf, m + 4)
                m += 12
        else:
            fix_value(buf, e + size)


def fix_arsc(buf):
    off = struct.unpack_from('<H', buf, 2)[0]
    while off < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0200:  # package: walk its chunks
            type_strings = struct.unpack_from('<I', buf, off + 268)[0]
            fix_string_pool(buf, off + type_strings)
            sub = off + hsize
            while sub < off + size:
                stype, _, ssize = struct.unpack_from('<HHI', buf, sub)
                if stype == 0x0202 and buf[sub + 8] in (A, B):
                    buf[sub + 8] = B if buf[sub + 8] == A else A
                elif stype == 0x0201:
                    fix_type(buf, sub)
                sub += ssize
        off += size


def fix_xml(buf):
    off = struct.unpack_from('<H', buf, 2)[0]
    while off < len(buf):
        ctype, hsize, size = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0180:  # resource map: attr ids
            for p in range(off + hsize, off + size, 4):
                struct.pack_into('<I', buf, p, swap_ref(struct.unpack_from('<I', buf, p)[0]))
        elif ctype == 0x0102:  # start element: attributes with typed values
            ast, asz, acount = struct.unpack_from('<HHH', buf, off + hsize + 8)
            for i in range(acount):
                fix_value(buf, off + hsize + ast + i * asz + 12)
        off += size


def main():
    apk, rdir = sys.argv[3], sys.argv[4]
    with zipfile.ZipFile(apk) as z:
        items = [(i, bytearray(z.read(i))) for i in z.infolist()]
    with zipfile.ZipFile(apk + '.tmp', 'w') as z:
        for info, data in items:
            if info.filename == 'resources.arsc':
                fix_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                fix_xml(data)
            z.writestr(info, bytes(data))
    os.replace(apk + '.tmp', apk)
    pa, pb = '0x%02x%02x' % (PKG, A), '0x%02x%02x' % (PKG, B)
    for d, _, files in os.walk(rdir):
        for f in files:
            if f == 'R.java':
                p = os.path.join(d, f)
                s = open(p).read()
                s = re.sub(r'0x%s|0x%s' % (pa[2:], pb[2:]), lambda m: pb if m.group(0) == pa else pa, s)
                open(p, 'w').write(s)


main()

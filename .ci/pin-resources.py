#!/usr/bin/env python3
"""Pins the resources defined under the given res folders to the numbers of the app's R.java.

Writes src/main/res/values/public.xml (one <public> per defined resource that R.java names)
and src/main/res/values/ids.xml (every id R.java names), both generated at build time.
Usage: pin-resources.py R.java OUT_VALUES_DIR RES_DIR...
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

FILE_TYPES = {"layout", "drawable", "mipmap", "anim", "raw", "menu", "xml", "animator", "color"}
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "array": "array", "string-array": "array", "integer-array": "array",
              "attr": "attr", "bool": "bool", "integer": "integer"}


def read_r(path):
    numbers, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind != "styleable":
            numbers[(kind, m.group(1))] = int(m.group(2), 0)
    return numbers


def defined(res_dirs, skip):
    found = set()
    for res in res_dirs:
        for sub in sorted(os.listdir(res)):
            kind = sub.split("-")[0]
            folder = os.path.join(res, sub)
            for name in sorted(os.listdir(folder)):
                path = os.path.join(folder, name)
                if kind == "values":
                    if os.path.abspath(path) in skip or not name.endswith(".xml"):
                        continue
                    for el in ET.parse(path).getroot().iter():
                        if el.tag == "item" and el.get("type") and el.get("name"):
                            found.add((el.get("type"), el.get("name")))
                        elif el.tag in VALUE_TAGS and el.get("name"):
                            found.add((VALUE_TAGS[el.tag], el.get("name")))
                elif kind in FILE_TYPES:
                    found.add((kind, name.split(".")[0]))
    return found


def main():
    r_java, out, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
    numbers = read_r(r_java)
    public_xml, ids_xml = os.path.join(out, "public.xml"), os.path.join(out, "ids.xml")
    names = defined(res_dirs, {os.path.abspath(public_xml), os.path.abspath(ids_xml)})
    with open(ids_xml, "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name in sorted(numbers):
            if kind == "id":
                f.write('    <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")
    names |= {k for k in numbers if k[0] == "id"}
    with open(public_xml, "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name in sorted(names):
            number = numbers.get((kind, name.replace(".", "_")))
            if number is not None:
                f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, number))
        f.write("</resources>\n")


if __name__ == "__main__":
    main()

#!/usr/bin/env python3
"""The Android part of the build, run by Maven before compiling (see pom.xml).

1. Puts the classes of every AAR in target/aar (classes.jar and libs/*.jar) into target/classes,
   so that they are on the compile and test class paths.
2. Copies each AAR's res/ with the rewrites Debian's aapt needs, then compiles (aapt2) the app's res
   with all of them into R classes (the app's and each library package's) and target/resources.ap_.
3. Writes Robolectric's com/android/tools/test_config.properties.
4. Builds each feature module in src/ (a folder beside main with its own AndroidManifest.xml and res)
   into target/splits/<module>.apk, signed with the build's debug key (target/debug.keystore), as the
   store delivers a module's split APK to the app.
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
APP_PACKAGE = 'com.sylerel.medical.app'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
NS = {'android': 'http://schemas.android.com/apk/res/android',
      'app': 'http://schemas.android.com/apk/res-auto',
      'tools': 'http://schemas.android.com/tools',
      'xliff': 'urn:oasis:names:tc:xliff:document:1.2'}
for k, v in NS.items():
    ET.register_namespace(k, v)
ANDROID = '{%s}' % NS['android']


def unpack_aars():
    """Returns [(name, res dir or None, manifest package)] for each AAR."""
    out = []
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(T, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, 'aar-x', name)
        stamp = os.path.join(dest, '.done2')
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            # classes, and the Kotlin module files that make top-level functions visible
                            if (n.endswith('.class') and not n.startswith('META-INF/')) or n.endswith('.kotlin_module'):
                                z.extract(n, classes)
            open(stamp, 'w').close()
        manifest = ET.parse(os.path.join(dest, 'AndroidManifest.xml')).getroot()
        res = os.path.join(dest, 'res')
        out.append((name, res if os.path.isdir(res) and os.listdir(res) else None, manifest.get('package')))
    return out


def api_level(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


def rewrite_values(path, macros):
    root = ET.parse(path).getroot()
    for child in list(root):
        if child.tag in ('macro', 'overlayable', 'staging-public-group', 'staging-public-group-final', 'public'):
            root.remove(child)
            continue
        if child.tag == 'id':
            child.tag = 'item'
            child.set('type', 'id')
        value = (child.text or '').strip()
        if child.tag == 'dimen' and re.fullmatch(r'-?[\d.]+%?', value):
            # a percentage or a bare number: aapt 10 takes it only as a float item
            child.tag = 'item'
            child.set('type', 'dimen')
            child.set('format', 'float')
            child.text = str(float(value[:-1]) / 100) if value.endswith('%') else value
        if child.tag == 'declare-styleable':
            seen = {}
            for attr in list(child):
                if attr.tag != 'attr':
                    continue
                n = attr.get('name')
                if n == 'android:lStar':
                    attr.set('name', 'android_lStar')
                    attr.set('format', 'float')
                    n = 'android_lStar'
                elif n.startswith('android:') and 'format' in attr.attrib:
                    del attr.attrib['format']
                if n in seen:
                    keep_new = 'format' in attr.attrib or len(attr)
                    child.remove(seen[n] if keep_new else attr)
                    if not keep_new:
                        continue
                seen[n] = attr
    text = ET.tostring(root, encoding='unicode')
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n' + text)


def rewrite_other(path, folder, macros):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
    if folder.startswith('layout'):
        text = text.replace('"@id/', '"@+id/')
    if folder.startswith('color'):
        text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def copy_res(name, src):
    dest = os.path.join(T, 'aar-res', name)
    stamp = dest + '.done'
    if os.path.exists(stamp):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    macros = {}
    for p in glob.glob(os.path.join(src, 'values*', '*.xml')):
        for m in ET.parse(p).getroot().iter('macro'):
            macros[m.get('name')] = (m.text or '').strip()
    for folder in sorted(os.listdir(src)):
        if api_level(folder) >= 30:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for fn in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, fn), os.path.join(dest, folder, fn)
            shutil.copyfile(s, d)
            if not fn.endswith('.xml'):
                continue
            if folder.startswith('values'):
                rewrite_values(d, macros)
            else:
                rewrite_other(d, folder, macros)
    open(stamp, 'w').close()
    return dest


def run_aapt(libs):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    flat = os.path.join(T, 'res-flat')
    os.makedirs(flat, exist_ok=True)
    packages = sorted({p for _, _, p in libs if p and p != APP_PACKAGE} | {'com.sylerel.medical'})
    # aapt2 compiles each res folder, then links them all with the app's res last (it overrides).
    linked = []
    for name, res in [(n, copy_res(n, r)) for n, r, _ in libs if r] + [('app', os.path.join(ROOT, 'src/main/res'))]:
        out = os.path.join(flat, name + '.zip')
        run(['aapt2', 'compile', '--dir', res, '-o', out])
        linked += ['-R', out]
    cmd = ['aapt2', 'link', '--auto-add-overlay', '--no-version-vectors', '-I', FRAMEWORK,
           '--manifest', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '--java', gen, '--extra-packages', ':'.join(packages),
           '-o', os.path.join(T, 'resources.ap_')] + linked
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    run(cmd)
    # src/main/java holds the app's R$color; the generated R must not declare it again.
    app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    with open(app_r) as f:
        text = f.read()
    text = re.sub(r'\n( *)public static final class color \{.*?\n\1\}\n', '\n', text, flags=re.S)
    with open(app_r, 'w') as f:
        f.write(text)


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(cmd[0] + ' ' + cmd[1] + ' failed')


def write_test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_merged_assets=%s\n' % os.path.join(ROOT, 'src/main/assets'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def build_modules():
    keystore = os.path.join(T, 'debug.keystore')
    if not os.path.exists(keystore):
        run(['keytool', '-genkeypair', '-keystore', keystore, '-storepass', 'android', '-alias', 'androiddebugkey',
             '-keypass', 'android', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '10000',
             '-dname', 'CN=Android Debug,O=Android,C=US'])
    app = ET.parse(os.path.join(ROOT, 'src/main/AndroidManifest.xml')).getroot()
    out = os.path.join(T, 'splits')
    os.makedirs(out, exist_ok=True)
    for manifest in sorted(glob.glob(os.path.join(ROOT, 'src', '*', 'AndroidManifest.xml'))):
        folder = os.path.dirname(manifest)
        if os.path.basename(folder) == 'main':
            continue
        name = os.path.basename(folder)
        flat = os.path.join(T, 'res-flat', 'module-' + name + '.zip')
        apk = os.path.join(out, name + '.apk')
        run(['aapt2', 'compile', '--dir', os.path.join(folder, 'res'), '-o', flat])
        # Its own package id, beside the base's 0x7f; the manifest names the app's package and version
        run(['aapt2', 'link', '-I', FRAMEWORK, '--manifest', manifest, '--package-id', '0x7e',
             '--allow-reserved-package-id', '--rename-manifest-package', app.get('package'),
             '--version-code', app.get(ANDROID + 'versionCode', '0'), '-o', apk, flat])
        run(['apksigner', 'sign', '--ks', keystore, '--ks-pass', 'pass:android', '--min-sdk-version', '21',
             '--v4-signing-enabled', 'false', apk])


if __name__ == '__main__':
    libs = unpack_aars()
    run_aapt(libs)
    write_test_config()
    build_modules()

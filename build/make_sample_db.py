#!/usr/bin/env python3
"""Builds the small sample base database the app installs on first start, and zips it.

Everything here is invented sample content (a short glossary of court procedure and a few
fictional cases); no network is used. Output is byte-for-byte reproducible.

    python3 build/make_sample_db.py                 # writes src/main/assets/base.zip
    python3 build/make_sample_db.py --db /tmp/b.db  # also keeps the plain database file
    python3 build/make_sample_db.py --fts /tmp/fts.db  # also keeps the plain full-text database

It also writes the full-text feature module's raw resource, src/fulltext/res/raw/fts: the sample
full-text database compressed with the zstd tool (the app unpacks it with zstd-jni).

Layout (see build/DATA.md):
  assets/base.zip  holds one entry, base.db  (the name RefContentDbHelper.getBaseDbName() gives)
  PRAGMA user_version = 18 (DATABASE_VERSION; FtsDownloadNeeded treats >= 18 as installed)
"""
import argparse
import gzip
import io
import os
import sqlite3
import subprocess
import sys
import zipfile

DATABASE_VERSION = 18
BASE_DB_NAME = "base.db"
ZIP_NAME = "base.zip"
# videoToLink.rowid and images.itemKey are entry ids shifted by this (100000000 - 81542),
# as RepoItems.getListVideoLinks and ImagePagerActivity compute them.
ITEM_KEY_DELTA = 99918458

# linksInfo.Type values (detail.LinkTypes.c maps them; video is tracked as 3 by the app)
LINK_ARTICLE = 1
LINK_VIDEO = 3

SCHEMA = """
CREATE TABLE dictionary (
    _id          INTEGER PRIMARY KEY,
    Name         TEXT    NOT NULL,
    is_favorites INTEGER NOT NULL DEFAULT 0,
    Ext          TEXT,                       -- thumbnail extension, NULL = no thumbnail
    SmallId      INTEGER NOT NULL DEFAULT 0, -- thumbnail key: m/<lang>/thumbnails/<SmallId>_small.<Ext>
    Ref          INTEGER NOT NULL,           -- definition: (block _id << 48) | (start << 24) | end
    KwRef        INTEGER NOT NULL,           -- keywords, packed the same way
    Url          TEXT    NOT NULL UNIQUE,    -- page name used by detail_by_url/<Url> and old-DB migration
    EntityId     INTEGER                     -- id the image-search service answers with
);
CREATE INDEX dictionary_name ON dictionary(Name);
CREATE TABLE blocks (
    _id     INTEGER PRIMARY KEY,
    Content BLOB NOT NULL                    -- gzip of UTF-8 text; Ref/KwRef offsets are UTF-16 units of it
);
CREATE TABLE categories (
    _id       INTEGER PRIMARY KEY,
    Name      TEXT    NOT NULL,
    ParentId  INTEGER NOT NULL DEFAULT 0,    -- 0 = top level (the main screen's CategoryInfo(0, ""))
    ImageName TEXT                           -- assets/categories/<ImageName>.webp
);
CREATE TABLE categoryToItem (
    CategoryId INTEGER NOT NULL,
    ItemId     INTEGER NOT NULL,
    PRIMARY KEY (CategoryId, ItemId)
);
CREATE TABLE history (
    _id    INTEGER PRIMARY KEY AUTOINCREMENT,
    itemId INTEGER NOT NULL                  -- dictionary._id
);
CREATE TABLE watchLater (
    Id INTEGER PRIMARY KEY                   -- linksInfo._id
);
CREATE TABLE linksInfo (
    _id         INTEGER PRIMARY KEY,
    LinkUrl     TEXT    NOT NULL UNIQUE,     -- x-data://... as it appears in article links
    Type        INTEGER NOT NULL,            -- 1 article link, 3 video
    Abstract    TEXT    NOT NULL,            -- HTML
    MainImage   TEXT    NOT NULL,            -- path under the image base, or http(s) URL
    ExternalUrl TEXT    NOT NULL
);
-- The app selects "... from videoToLink v inner join linksInfo l ... where rowid=<99918458 + id>".
-- An unqualified rowid over a two-table join only resolves to a real column, so the key is a
-- column named rowid (it also survives VACUUM and allows several videos per entry).
CREATE TABLE videoToLink (
    rowid  INTEGER NOT NULL,                 -- 99918458 + dictionary._id
    linkId INTEGER NOT NULL                  -- linksInfo._id
);
CREATE INDEX videoToLink_item ON videoToLink(rowid);
CREATE TABLE images (
    _id            INTEGER PRIMARY KEY,
    itemKey        INTEGER NOT NULL,         -- 99918458 + dictionary._id
    urlSmall       TEXT    NOT NULL,
    urlFull        TEXT    NOT NULL,
    urlDescription TEXT
);
CREATE INDEX images_item ON images(itemKey);
"""

CATEGORIES = [
    # _id, Name, ParentId, ImageName
    (1, "Court procedure", 0, "procedure"),
    (2, "Fictional cases", 0, "cases"),
    (3, "People in court", 0, "people"),
]

# Article links and videos (all invented; URLs use reserved example domains).
LINKS = [
    # _id, LinkUrl, Type, Abstract, MainImage, ExternalUrl
    (1, "x-data://sample.example/resource/Appellate_review", LINK_ARTICLE,
     "<b>Appellate review</b> is the examination of a lower court's decision by a higher court.",
     "en/links/appellate_review.webp", "https://encyclopedia.example/wiki/Appellate_review"),
    (2, "x-data://sample.example/resource/Burden_of_proof", LINK_ARTICLE,
     "The <b>burden of proof</b> says which side must prove a point, and how convincingly.",
     "en/links/burden_of_proof.webp", "https://encyclopedia.example/wiki/Burden_of_proof"),
    (3, "x-data://sample.example/resource/Jury", LINK_ARTICLE,
     "A <b>jury</b> is a group of citizens sworn to decide questions of fact.",
     "en/links/jury.webp", "https://encyclopedia.example/wiki/Jury"),
    (4, "x-data://video/501/How_an_appeal_moves", LINK_VIDEO,
     "A two-minute animated walk through an appeal, from notice to decision.",
     "en/video/501.webp", "https://www.youtube.com/watch?v=sampleVid501"),
    (5, "x-data://video/502/Inside_a_mock_trial", LINK_VIDEO,
     "Students stage a mock trial and explain each step as it happens.",
     "en/video/502.webp", "https://www.youtube.com/watch?v=sampleVid502"),
]


def section(title, body):
    return ('<details data-level="2" open><summary class="section-heading"><h2>%s</h2></summary>'
            '%s</details>' % (title, body))


def link(link_id, text):
    url = next(l[1] for l in LINKS if l[0] == link_id)
    return '<a href="%s">%s</a>' % (url, text)


# Entries: id, name, url, categories, thumbnail (ext, smallId) or None, entityId, html, keywords,
# video link ids, images [(small, full, description)]. Thumbnails are PNG or JPEG, which the
# image-search stand-in (javax.imageio, no WebP) compares uploads with.
ENTRIES = [
    (1, "Affidavit", "Affidavit", [1], ("png", 1101), 7001,
     "<p>An <strong>affidavit</strong> is a written statement of facts that the person making it "
     "swears or affirms to be true, usually before an officer who can administer oaths.</p>"
     + section("Use", "<p>Courts accept affidavits to support motions when live testimony is not "
               "needed, for example to show that papers were delivered.</p>")
     + section("See also", "<ul><li>" + link(2, "Burden of proof") + "</li></ul>"),
     "sworn statement, oath, written evidence", [], [
         ("en/images/1101_a_small.webp", "en/images/1101_a.webp",
          "<p>A sample affidavit form with the signature block at the bottom.</p>")]),
    (2, "Appeal", "Appeal", [1], ("png", 1102), 7002,
     "<p>An <strong>appeal</strong> asks a higher court to review the decision of a lower one. "
     "The appellate court reads the record; it does not hear the witnesses again.</p>"
     + section("Steps", "<ol><li>Notice of appeal</li><li>Briefs</li><li>Oral argument</li>"
               "<li>Decision</li></ol>")
     + section("See also", "<p>" + link(1, "Appellate review") + "</p>"),
     "review, higher court, appellate", [4], [
         ("en/images/1102_a_small.webp", "en/images/1102_a.webp",
          "<p>Diagram of the path of an appeal.</p>"),
         ("en/images/1102_b_small.webp", "en/images/1102_b.webp",
          "<p>A sample courtroom used for oral argument.</p>")]),
    (3, "Bench trial", "Bench_trial", [1], None, 7003,
     "<p>In a <strong>bench trial</strong> the judge decides the facts as well as the law; no "
     "jury is seated.</p>"
     + section("Compared with a jury trial", "<p>Bench trials are often shorter, since there is "
               "no jury selection and fewer instructions. See " + link(3, "Jury") + ".</p>"),
     "judge alone, no jury, trial", [], []),
    (4, "Deposition", "Deposition", [1], ("jpg", 1104), 7004,
     "<p>A <strong>deposition</strong> is testimony given under oath outside the courtroom, "
     "recorded by a court reporter before trial.</p>"
     + section("Purpose", "<p>It lets each side learn what a witness knows and preserves the "
               "testimony if the witness later cannot attend.</p>"),
     "discovery, testimony, court reporter", [], []),
    (5, "Motion to dismiss", "Motion_to_dismiss", [1], None, 7005,
     "<p>A <strong>motion to dismiss</strong> asks the court to end a case without a trial, "
     "for example because the complaint states no claim the law recognises.</p>"
     + section("Outcome", "<p>If granted, the case ends or the complaint must be rewritten; if "
               "denied, the case continues.</p>"),
     "pretrial motion, dismissal", [], []),
    (6, "Alder v. Quarry Board (fictional)", "Alder_v_Quarry_Board", [2], ("png", 1106), 7006,
     "<p><strong>Alder v. Quarry Board</strong> is an invented teaching case about notice. A "
     "town board closed a footpath without telling the people who used it.</p>"
     + section("Holding", "<p>The court held that the board had to give reasonable notice "
               "before closing the path.</p>")
     + section("Why it is taught", "<p>It shows how " + link(2, "the burden of proof")
               + " shifts once a lack of notice is shown.</p>"),
     "notice, public body, invented case", [5], [
         ("en/images/1106_a_small.webp", "en/images/1106_a.webp",
          "<p>Sketch map of the footpath in the story.</p>")]),
    (7, "Brindle v. Harrow Mills (fictional)", "Brindle_v_Harrow_Mills", [2], None, 7007,
     "<p><strong>Brindle v. Harrow Mills</strong> is an invented case about a broken delivery "
     "contract for wool.</p>"
     + section("Holding", "<p>Damages were limited to losses the mill could foresee when the "
               "contract was made.</p>"),
     "contract, damages, foreseeability, invented case", [], []),
    (8, "Corrow v. State Ferry Line (fictional)", "Corrow_v_State_Ferry_Line", [2], None, 7008,
     "<p><strong>Corrow v. State Ferry Line</strong> is an invented case about a passenger "
     "injured on a ferry ramp.</p>"
     + section("Holding", "<p>The carrier owed passengers a high duty of care while boarding; "
               "the " + link(3, "jury") + " verdict for the passenger stood.</p>"),
     "negligence, carrier, invented case", [4], []),
    (9, "Bailiff", "Bailiff", [3], ("png", 1109), 7009,
     "<p>A <strong>bailiff</strong> keeps order in the courtroom, looks after the jury and "
     "announces the judge.</p>",
     "court officer, order, jury", [], []),
    (10, "Court reporter", "Court_reporter", [3], None, 7010,
     "<p>A <strong>court reporter</strong> makes the word-for-word record of hearings and "
     "depositions.</p>"
     + section("The record", "<p>The transcript becomes part of the record an appeal court "
               "reads.</p>"),
     "transcript, record, stenography", [], []),
    (11, "Juror", "Juror", [3, 1], ("png", 1111), 7011,
     "<p>A <strong>juror</strong> is a member of a " + link(3, "jury") + ". Jurors listen to "
     "the evidence and decide the facts.</p>",
     "jury member, verdict", [5], [
         ("en/images/1111_a_small.webp", "en/images/1111_a.webp",
          "<p>The jury box in a sample courtroom.</p>")]),
    # An entry with no summary yet (empty text), as the list shows with its "No summary yet." line.
    (12, "Usher", "Usher", [3], None, 7012, "", "", [], []),
]

# Entries are packed into blocks per first category, so several entries share a block
# (Detail.getFromBlock reuses a block it has just decompressed).


def utf16_len(s):
    return len(s.encode("utf-16-le")) // 2


def pack_ref(block_id, start, end):
    assert block_id < (1 << 15) and start < (1 << 24) and end < (1 << 24)
    return (block_id << 48) | (start << 24) | end


def gzip_bytes(text):
    buf = io.BytesIO()
    with gzip.GzipFile(fileobj=buf, mode="wb", mtime=0, filename="") as gz:
        gz.write(text.encode("utf-8"))
    return buf.getvalue()


def build_db(path):
    if os.path.exists(path):
        os.remove(path)
    con = sqlite3.connect(path)
    con.executescript(SCHEMA)
    con.executemany("INSERT INTO categories(_id, Name, ParentId, ImageName) VALUES (?,?,?,?)",
                    CATEGORIES)
    con.executemany("INSERT INTO linksInfo(_id, LinkUrl, Type, Abstract, MainImage, ExternalUrl) "
                    "VALUES (?,?,?,?,?,?)", LINKS)

    blocks = {}  # block id -> list of text pieces
    refs = {}
    for (eid, name, url, cats, thumb, entity, html, keywords, videos, images) in ENTRIES:
        block_id = cats[0]
        pieces = blocks.setdefault(block_id, [])
        start = sum(utf16_len(p) for p in pieces)
        pieces.append(html)
        end = start + utf16_len(html)
        kw_start = end
        pieces.append(keywords)
        kw_end = kw_start + utf16_len(keywords)
        refs[eid] = (pack_ref(block_id, start, end), pack_ref(block_id, kw_start, kw_end))

    for block_id, pieces in sorted(blocks.items()):
        con.execute("INSERT INTO blocks(_id, Content) VALUES (?, ?)",
                    (block_id, gzip_bytes("".join(pieces))))

    image_id = 1
    for (eid, name, url, cats, thumb, entity, html, keywords, videos, images) in ENTRIES:
        ext, small = thumb if thumb else (None, 0)
        ref, kwref = refs[eid]
        con.execute("INSERT INTO dictionary(_id, Name, is_favorites, Ext, SmallId, Ref, KwRef, Url, "
                    "EntityId) VALUES (?,?,?,?,?,?,?,?,?)",
                    (eid, name, 0, ext, small, ref, kwref, url, entity))
        for cat in cats:
            con.execute("INSERT INTO categoryToItem(CategoryId, ItemId) VALUES (?, ?)", (cat, eid))
        for link_id in videos:
            con.execute("INSERT INTO videoToLink(rowid, linkId) VALUES (?, ?)",
                        (ITEM_KEY_DELTA + eid, link_id))
        for (small_url, full_url, descr) in images:
            con.execute("INSERT INTO images(_id, itemKey, urlSmall, urlFull, urlDescription) "
                        "VALUES (?,?,?,?,?)",
                        (image_id, ITEM_KEY_DELTA + eid,
                         "file:///android_asset/m/" + small_url,
                         "https://images.example/buckets236/" + full_url, descr))
            image_id += 1

    con.execute("PRAGMA user_version = %d" % DATABASE_VERSION)
    con.commit()
    con.execute("VACUUM")
    con.close()


def build_fts(path, base_path):
    """A sample full-text database: fts(name, definition) keyed by _id = dictionary._id."""
    if os.path.exists(path):
        os.remove(path)
    con = sqlite3.connect(path)
    con.execute("CREATE VIRTUAL TABLE fts USING fts5(name, definition, _id UNINDEXED)")
    base = sqlite3.connect(base_path)
    import re
    texts = {}
    for block_id, content in base.execute("SELECT _id, Content FROM blocks"):
        texts[block_id] = gzip.decompress(content).decode("utf-8")
    for eid, name, ref in base.execute("SELECT _id, Name, Ref FROM dictionary ORDER BY _id"):
        block_id, start, end = ref >> 48, (ref >> 24) & 0xffffff, ref & 0xffffff
        html = texts[block_id].encode("utf-16-le")[start * 2:end * 2].decode("utf-16-le")
        plain = re.sub(r"<[^>]+>", " ", html)
        con.execute("INSERT INTO fts(name, definition, _id) VALUES (?,?,?)", (name, plain, eid))
    base.close()
    con.execute("PRAGMA user_version = %d" % DATABASE_VERSION)
    con.commit()
    con.close()


def write_zip(db_path, zip_path):
    os.makedirs(os.path.dirname(zip_path), exist_ok=True)
    info = zipfile.ZipInfo(BASE_DB_NAME, date_time=(2024, 1, 1, 0, 0, 0))
    info.compress_type = zipfile.ZIP_DEFLATED
    info.external_attr = 0o644 << 16
    with open(db_path, "rb") as f:
        data = f.read()
    with zipfile.ZipFile(zip_path, "w") as z:
        z.writestr(info, data)


def main():
    root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument("--zip", default=os.path.join(root, "src", "main", "assets", ZIP_NAME))
    ap.add_argument("--db", help="also keep the plain database at this path")
    ap.add_argument("--fts", help="also keep the plain FTS5 database at this path")
    args = ap.parse_args()

    db_path = args.db or (args.zip + ".tmp.db")
    build_db(db_path)
    write_zip(db_path, args.zip)
    fts_path = args.fts or (args.zip + ".tmp.fts.db")
    build_fts(fts_path, db_path)
    raw = os.path.join(root, "src", "fulltext", "res", "raw")
    os.makedirs(raw, exist_ok=True)
    subprocess.run(["zstd", "-q", "-f", "-19", fts_path, "-o", os.path.join(raw, "fts")], check=True)
    if not args.fts:
        os.remove(fts_path)
    if not args.db:
        os.remove(db_path)
    print("wrote", args.zip, os.path.getsize(args.zip), "bytes")
    return 0


if __name__ == "__main__":
    sys.exit(main())

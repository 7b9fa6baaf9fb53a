#!/usr/bin/env python3
"""Writes the small dictionary the app ships (src/main/assets): dictx.db, the query index that
DictManager installs and DictSearchTask searches, and abs.zip, the entry articles (abs/entries.dat,
found through t_html_offset) and their style sheet. The entries are written for this project, a
handful of everyday words, not taken from any published dictionary. Run from the checkout's root."""
import io, os, sqlite3, zipfile

# word, kind (0 word, 2 phrase, 3 derived), part of speech, gloss, inflected form of (or '')
ENTRIES = [
    ("apple", 0, "n.", "苹果", ""),
    ("apply", 0, "v.", "申请；应用", ""),
    ("run", 0, "v.", "跑；运行", ""),
    ("ran", 0, "v.", "run 的过去式", "run"),
    ("book", 0, "n.", "书；本子", ""),
    ("book a table", 2, "phr.", "订座位", ""),
    ("light", 0, "n.", "光；灯", ""),
    ("lightly", 3, "adv.", "轻轻地", ""),
    ("water", 0, "n.", "水", ""),
]

def article(word, pos, gloss):
    return ('<div class="entry"><h1>%s</h1><p class="pos">%s</p><p class="gloss">%s</p></div>'
            % (word, pos, gloss)).encode("utf-8")

os.makedirs("src/main/assets", exist_ok=True)
db_path = "src/main/assets/dictx.db"
if os.path.exists(db_path):
    os.remove(db_path)
db = sqlite3.connect(db_path)
db.executescript("""
CREATE TABLE t_query_index (id INTEGER, item_id TEXT, item_type INTEGER, word_id TEXT, pos_id TEXT,
    posg TEXT, index_word TEXT, content TEXT, display_id TEXT, translation_id TEXT);
CREATE TABLE t_html_offset (id INTEGER, word_id TEXT, data_offset INTEGER, data_size INTEGER, file_name TEXT);
CREATE TABLE t_display_word (display_id TEXT, display_word TEXT, infg_display_word TEXT);
CREATE TABLE t_translation (translation_id TEXT, translation TEXT, index_word TEXT);
CREATE TABLE room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT);
INSERT INTO room_master_table VALUES (42, 'DatabaseDictNewContent');
PRAGMA user_version = 1;
""")
data = io.BytesIO()
for n, (word, kind, pos, gloss, base) in enumerate(ENTRIES, 1):
    db.execute("INSERT INTO t_query_index VALUES (?,?,?,?,?,?,?,?,?,?)",
               (n, str(1000 + n), kind, word, pos, "", word, base, "d%d" % n, "t%d" % n))
    db.execute("INSERT INTO t_display_word VALUES (?,?,?)", ("d%d" % n, word, base))
    db.execute("INSERT INTO t_translation VALUES (?,?,?)", ("t%d" % n, pos + " " + gloss, gloss))
    if kind == 0 and not base:
        body = article(word, pos, gloss)
        db.execute("INSERT INTO t_html_offset VALUES (?,?,?,?,?)", (n, word, data.tell(), len(body), "entries.dat"))
        data.write(body)
db.commit()
db.close()
with zipfile.ZipFile("src/main/assets/abs.zip", "w") as z:
    z.writestr("abs/entries.dat", data.getvalue())
    z.writestr("abs/dict.css", ".entry h1{color:#1E6FD9}.pos{color:#888}\n")
print("wrote", db_path, "and src/main/assets/abs.zip")

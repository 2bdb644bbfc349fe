// Uploads img/*.png as Parse files, then replaces all NewsCategory, News and Config rows with seed.json (created in file order).
const fs = require('fs'), S = 'http://127.0.0.1:1337/parse';
const H = { 'X-Parse-Application-Id': 'signature', 'X-Parse-Master-Key': 'signature-master-key', 'Content-Type': 'application/json' };
async function call(method, path, body, headers = H) {
  const r = await fetch(S + path, { method, headers, body });
  const j = await r.json();
  if (!r.ok) throw new Error(`${method} ${path}: ${r.status} ${JSON.stringify(j)}`);
  return j;
}
(async () => {
  for (const f of fs.readdirSync(__dirname + '/img')) await call('POST', '/files/' + f, fs.readFileSync(__dirname + '/img/' + f), { ...H, 'Content-Type': 'image/png' });
  const seed = JSON.parse(fs.readFileSync(__dirname + '/seed.json'));
  for (const c of Object.keys(seed)) {
    const { results } = await call('GET', `/classes/${c}?keys=objectId&limit=10000`);
    if (results.length) await call('POST', '/batch', JSON.stringify({ requests: results.map(o => ({ method: 'DELETE', path: `/parse/classes/${c}/${o.objectId}` })) }));
    for (const row of seed[c]) await call('POST', '/classes/' + c, JSON.stringify(row));
    console.log(`seeded ${seed[c].length} ${c} (deleted ${results.length})`);
  }
})().catch(e => { console.error(e.message); process.exit(1); });

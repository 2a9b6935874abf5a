'use strict';
// Loads seed.json into the running Parse Server with the master key. Idempotent: running it again
// changes nothing when the data already matches.
//   - "schema": each class is created when missing and given any missing field.
//   - params, shop, videoComments (the game's content): made equal to the file. Rows are matched
//     (params: its one row; shop: type + name; videoComments: lang + user), changed fields are
//     updated, missing rows created, and rows not in the file deleted.
//   - user (the rival players): matched by name, updated or created; other rows (real players)
//     are never touched.
// Usage: node seed.js [path/to/seed.json]
const fs = require('fs');
const path = require('path');
const config = require('./config');

const HEADERS = {
  'X-Parse-Application-Id': config.appId,
  'X-Parse-Master-Key': config.masterKey,
  'Content-Type': 'application/json',
};

const CONTENT_KEYS = {
  params: () => 'params',
  shop: r => `${r.type}|${r.name}`,
  videoComments: r => `${r.lang}|${r.user}`,
};
const PLAYER_KEYS = {
  user: r => r.name,
};

async function call(method, urlPath, body) {
  const res = await fetch(config.serverURL + urlPath, {
    method,
    headers: HEADERS,
    body: body === undefined ? undefined : JSON.stringify(body),
  });
  const text = await res.text();
  let json;
  try {
    json = text ? JSON.parse(text) : {};
  } catch {
    json = { raw: text };
  }
  if (!res.ok) {
    const err = new Error(`${method} ${urlPath}: HTTP ${res.status} ${text}`);
    err.status = res.status;
    err.body = json;
    throw err;
  }
  return json;
}

async function ensureSchema(className, fields, schemas) {
  const existing = schemas.find(s => s.className === className);
  if (!existing) {
    const f = {};
    for (const [k, type] of Object.entries(fields)) f[k] = { type };
    await call('POST', `/schemas/${className}`, { className, fields: f });
    return `created with ${Object.keys(f).length} fields`;
  }
  const missing = {};
  for (const [k, type] of Object.entries(fields)) {
    const have = existing.fields[k];
    if (!have) missing[k] = { type };
    else if (have.type !== type) {
      throw new Error(`${className}.${k} is ${have.type} on the server, seed.json says ${type}`);
    }
  }
  if (Object.keys(missing).length) {
    await call('PUT', `/schemas/${className}`, { className, fields: missing });
    return `added ${Object.keys(missing).join(', ')}`;
  }
  return 'ok';
}

async function fetchAll(className) {
  const out = [];
  const page = 1000;
  for (let skip = 0; ; skip += page) {
    const q = `?limit=${page}&skip=${skip}&order=createdAt`;
    const { results } = await call('GET', `/classes/${className}${q}`);
    out.push(...results);
    if (results.length < page) return out;
  }
}

function changedFields(dbRow, seedRow) {
  const diff = {};
  for (const [k, v] of Object.entries(seedRow)) {
    if (dbRow[k] !== v) diff[k] = v;
  }
  return diff;
}

async function syncClass(className, rows, keyOf, deleteExtra) {
  const existing = await fetchAll(className);
  const byKey = new Map();
  const extra = [];
  for (const row of existing) {
    const k = keyOf(row);
    if (byKey.has(k)) extra.push(row);
    else byKey.set(k, row);
  }
  const seen = new Set();
  let created = 0;
  let updated = 0;
  let deleted = 0;
  for (const row of rows) {
    const k = keyOf(row);
    if (seen.has(k)) throw new Error(`seed.json: ${className} has two rows keyed ${k}`);
    seen.add(k);
    const dbRow = byKey.get(k);
    if (!dbRow) {
      await call('POST', `/classes/${className}`, row);
      created++;
    } else {
      const diff = changedFields(dbRow, row);
      if (Object.keys(diff).length) {
        await call('PUT', `/classes/${className}/${dbRow.objectId}`, diff);
        updated++;
      }
    }
  }
  if (deleteExtra) {
    for (const [k, dbRow] of byKey) if (!seen.has(k)) extra.push(dbRow);
    for (const dbRow of extra) {
      await call('DELETE', `/classes/${className}/${dbRow.objectId}`);
      deleted++;
    }
  }
  return `${rows.length} rows in file (created ${created}, updated ${updated}, deleted ${deleted})`;
}

async function main() {
  const file = process.argv[2] || path.join(__dirname, 'seed.json');
  const seed = JSON.parse(fs.readFileSync(file, 'utf8'));
  const { results: schemas } = await call('GET', '/schemas');
  for (const [className, fields] of Object.entries(seed.schema || {})) {
    console.log(`seed: schema ${className}: ${await ensureSchema(className, fields, schemas)}`);
  }
  for (const [className, keyOf] of Object.entries(CONTENT_KEYS)) {
    const rows = seed[className] || [];
    console.log(`seed: ${className}: ${await syncClass(className, rows, keyOf, true)}`);
  }
  for (const [className, keyOf] of Object.entries(PLAYER_KEYS)) {
    const rows = seed[className] || [];
    console.log(`seed: ${className}: ${await syncClass(className, rows, keyOf, false)}`);
  }
}

main().catch(err => {
  console.error('seed failed:', err.message || err);
  process.exit(1);
});

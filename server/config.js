'use strict';
// Settings shared by index.js and seed.js. The application id and client key are the ones the
// app carries in its resources; the master key stays on the server side.
const host = process.env.TT_PARSE_HOST || '127.0.0.1';
const port = Number(process.env.TT_PARSE_PORT || 1337);
const mountPath = '/parse';

const pgPort = process.env.TT_PG_PORT || '54329';
const pgUser = process.env.TT_PG_USER || 'tubetycoon';
const pgPassword = process.env.TT_PG_PASSWORD || 'tubetycoon';
const pgDatabase = process.env.TT_PG_DATABASE || 'tubetycoon';

module.exports = {
  appId: 'tubeTycoonApp',
  clientKey: 'tubeTycoonClientKey',
  masterKey: 'tubeTycoonMasterKey',
  host,
  port,
  mountPath,
  serverURL: `http://${host}:${port}${mountPath}`,
  databaseURI:
    process.env.TT_DATABASE_URI ||
    `postgres://${pgUser}:${pgPassword}@127.0.0.1:${pgPort}/${pgDatabase}`,
};

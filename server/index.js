'use strict';
// The game's Parse Server: parse-server on PostgreSQL, listening on 127.0.0.1:1337 under /parse.
// The app (Parse Android SDK 1.13.1) sends X-Parse-Application-Id and X-Parse-Client-Key; the
// master key is for server-side use only (seed.js). run.sh starts this file; it can also be run
// by hand once PostgreSQL is up: `node index.js`.
const path = require('path');

// parse-server picks its default log folder when it is loaded: point it at ours before that.
const logsFolder = process.env.TT_LOGS_DIR || path.join(__dirname, '.data', 'logs');
process.env.PARSE_SERVER_LOGS_FOLDER = logsFolder;

const express = require('express');
const { ParseServer } = require('parse-server');

const config = require('./config');

const api = new ParseServer({
  databaseURI: config.databaseURI,
  appId: config.appId,
  clientKey: config.clientKey,
  masterKey: config.masterKey,
  serverURL: config.serverURL,
  mountPath: config.mountPath,
  // The game creates its `user` rows and menuScene saves `preguntasEN` from the client.
  allowClientClassCreation: true,
  logsFolder,
  logLevel: process.env.TT_LOG_LEVEL || 'info',
});

async function main() {
  await api.start();
  const app = express();
  app.use(config.mountPath, api.app);
  const httpServer = app.listen(config.port, config.host);
  await new Promise((resolve, reject) => {
    httpServer.once('listening', resolve);
    httpServer.once('error', reject);
  });
  console.log(`parse-server listening on ${config.serverURL} (app id ${config.appId})`);

  // handleShutdown closes api.server (the HTTP server) and the database connections.
  api.server = httpServer;
  let closing = false;
  const shutdown = async signal => {
    if (closing) return;
    closing = true;
    console.log(`${signal}: shutting down`);
    setTimeout(() => process.exit(0), 5000).unref();
    try {
      await api.handleShutdown();
    } catch (e) {
      console.error('shutdown error', e);
    }
    process.exit(0);
  };
  process.on('SIGTERM', () => shutdown('SIGTERM'));
  process.on('SIGINT', () => shutdown('SIGINT'));
}

main().catch(err => {
  console.error('parse-server failed to start:', err);
  process.exit(1);
});

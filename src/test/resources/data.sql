INSERT IGNORE INTO user_info VALUES ('u1', 'User One'), ('u2', 'User Two');

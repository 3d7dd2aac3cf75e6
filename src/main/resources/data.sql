-- Seed data; applied at every start and kept when already there.

INSERT IGNORE INTO sys_organization (uuid, name, entry_dn, ou)
VALUES ('00000000-0000-0000-0000-000000000001', '平台', 'ou=organization', 'organization'),
       ('00000000-0000-0000-0000-000000000002', '示例企业', 'ou=demo,ou=organization', 'demo');

-- admin / admin123
INSERT IGNORE INTO sys_user (uuid, username, password, entry_dn, org_id, authorities)
VALUES ('00000000-0000-0000-0000-0000000000a1', 'admin',
        '{bcrypt}$2a$10$6Vg0ZdFNk28gh8Cx4LtU2eczrkI1QxeWFr3H7JIOHLFrqDTTzmL.2',
        'uid=admin,ou=organization', '00000000-0000-0000-0000-000000000001', '');

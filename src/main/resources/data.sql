-- Seed data; applied at every start and kept when already there.

INSERT IGNORE INTO sys_organization (uuid, name, entry_dn, ou)
VALUES ('00000000-0000-0000-0000-000000000001', '平台', 'ou=organization', 'organization'),
       ('00000000-0000-0000-0000-000000000002', '示例企业', 'ou=demo,ou=organization', 'demo');

-- admin / admin123
INSERT IGNORE INTO sys_user (uuid, username, password, entry_dn, org_id, authorities)
VALUES ('00000000-0000-0000-0000-0000000000a1', 'admin',
        '{bcrypt}$2a$10$6Vg0ZdFNk28gh8Cx4LtU2eczrkI1QxeWFr3H7JIOHLFrqDTTzmL.2',
        'uid=admin,ou=organization', '00000000-0000-0000-0000-000000000001', '');

-- Billing recharge packages: device type (0 location, 1 smart video, 2 sensor terminal), days, amount in fen
INSERT IGNORE INTO zw_m_billing_recharge_package (id, device_type, duration, amount)
VALUES ('pkg-0-30', 0, 30, 1000),
       ('pkg-0-365', 0, 365, 10000),
       ('pkg-1-30', 1, 30, 3000),
       ('pkg-1-365', 1, 365, 30000),
       ('pkg-2-30', 2, 30, 500);

-- Forklift data: alarm types (pos 1 and 62005 are forklift alarm types); admin may open the forklift alarm report
INSERT IGNORE INTO zw_m_alarm_type (id, name, pos)
VALUES ('alarm-type-1', '超速报警', '1'),
       ('alarm-type-2', '疲劳驾驶', '2'),
       ('alarm-type-62005', '越区报警', '62005');
UPDATE sys_user SET authorities = CONCAT_WS(',', NULLIF(authorities, ''), 'forklift_alarm_search')
WHERE username = 'admin' AND FIND_IN_SET('forklift_alarm_search', IFNULL(authorities, '')) = 0;
